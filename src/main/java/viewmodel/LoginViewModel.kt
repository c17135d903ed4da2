package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.AuthInteractor
import storage.KeyValueStorage

/** The session token of the sign-in in progress: it is read once the sign-in has stored it. */
class LoginViewModel(private val storage: KeyValueStorage) : ViewModel() {

    private val token = MutableLiveData<String?>()

    val loginToken: LiveData<String?> = token

    /** Reads the token kept so far. */
    fun initialize() {
        token.value = storage.getString(AuthInteractor.KEY_TOKEN)
    }

    fun updateLoginToken(value: String) {
        storage.putString(AuthInteractor.KEY_TOKEN, value)
    }
}
