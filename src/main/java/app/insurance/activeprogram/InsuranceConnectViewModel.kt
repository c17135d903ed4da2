/*
 * Exposes the insurance repository's result flow as LiveData. performStart does nothing, and each
 * skipConnection call launches a coroutine in viewModelScope that copies every emitted result into
 * result until the flow ends or the scope is cancelled.
 */
package app.insurance.activeprogram

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bridefen.RunOnceViewModel
import data.InsuranceRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.ondoc.patient.data.models.base.NetworkResult

class InsuranceConnectViewModel(
    private val repository: InsuranceRepository,
) : RunOnceViewModel() {

    val result: MutableLiveData<NetworkResult<Unit>> = MutableLiveData()

    override fun performStart() = Unit

    fun skipConnection(): Job = viewModelScope.launch {
        repository.resultFlow().collect { value ->
            result.value = value
        }
    }
}
