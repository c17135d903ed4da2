package me.ondoc.patient.legacy.splash.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.ondoc.data.models.capitalpolis.InsuranceConnectionStatus
import me.ondoc.platform.config.JsonConfig
import repository.InsuranceRepository

/**
 * What the start checks once the patient's profile is complete: whether an insurance certificate
 * is still to be connected (the app offers insurance and the patient has no activated program).
 */
class SplashViewModel(
    private val config: JsonConfig,
    private val insuranceRepository: InsuranceRepository,
) : ViewModel() {

    private val status = MutableLiveData<InsuranceConnectionStatus?>()
    private var loading: Job? = null

    /** Set by [refresh] once the check is done; nothing before. */
    val insuranceConnectionStatus: LiveData<InsuranceConnectionStatus?> = status

    /** Drops a check still running. */
    fun reset() {
        loading?.cancel()
    }

    fun refresh() {
        loading = viewModelScope.launch {
            val hasCertificate = config.insuranceButtons.isNotEmpty() && withContext(Dispatchers.IO) {
                runCatching { insuranceRepository.getLatestCertificateId().firstElement().blockingGet() != null }.getOrDefault(false)
            }
            status.value = InsuranceConnectionStatus(config.insuranceButtons.isNotEmpty() && !hasCertificate)
        }
    }
}
