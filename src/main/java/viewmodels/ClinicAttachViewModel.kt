package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The clinic attach's state: whether the app asks for the app's activation instead of a clinic's
 * access code (no network of this build does: the access code is asked), and the messages to show.
 */
class ClinicAttachViewModel : ViewModel() {
    val errors: LiveData<String> = MutableLiveData()
    val codeRequestEnabled: LiveData<Boolean> = MutableLiveData()

    fun start() = load()

    fun load() {
        (codeRequestEnabled as MutableLiveData).value = false
    }
}
