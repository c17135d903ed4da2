/*
 * Checks the patient profile on a background coroutine and reports to the view whether cabinet
 * connection is still needed. It can also persist the PIN as enabled before reporting. A failed
 * fetch is only logged, so the view gets no callback.
 */
package branezo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import logging.Loggable
import logging.createLogger
import logging.error
import me.ondoc.platform.config.RegistrationSteps
import mvp.BasePresenter
import app.family.PatientVerificationRepository
import pincode.PinStorage

class BraneZoPresenter(
    val pinCodeStorage: PinStorage,
    private val patientInteractor: PatientVerificationRepository
) : BasePresenter<BraneZoView>(), Loggable by createLogger() {

    private var checkJob: Job? = null

    fun checkPatient(enablePin: Boolean) {
        // A new request cancels the earlier job, so the latest call supersedes a pending one.
        checkJob?.cancel()
        checkJob = CoroutineScope(Dispatchers.IO).launch {
            patientInteractor.fetchPatientProfile().onSuccess {
                // Cabinet connection is needed while the profile still lacks required data
                val isNeedNavigateToCabinetConnect =
                    !(!it.firstName.isNullOrEmpty() &&
                            !it.lastName.isNullOrEmpty() &&
                            it.birthday != null &&
                            (!jsonConfig.isBiologicalSexRequiredInProfile || it.biologicalSex != null || !jsonConfig.registrationSteps.contains(
                                RegistrationSteps.Profile)))
                when {
                    enablePin -> {
                        // The enabled flag is stored before navigation; both branches pass the
                        // same flag to the view.
                        pinCodeStorage.setEnabled(true)
                        view?.navigateAfterPinCheck(isNeedNavigateToCabinetConnect)
                    }
                    else -> view?.navigateAfterPinCheck(isNeedNavigateToCabinetConnect)
                }
            }.onFailure {
                // The view is not notified here, so the screen stays open.
                Logger.error(loggerTag, it, "Cant't get patient from cache cause ${it.message}")
            }
        }

    }
}
