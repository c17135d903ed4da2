/*
 * Drives a medicine course screen by starting, activating or stopping the course for the stored
 * medical-data id. Each action shows loading and sends one endpoint call through subscribeTo,
 * passing this presenter itself. On completion it hides loading, then closes the view after a stop
 * or otherwise shows the course as started. Errors hide loading and hand the throwable to the
 * view.
 */
package app.medication

import common.adapt
import di.ComponentsHolder
import me.ondoc.patient.data.PatientEndpoints
import presentation.BasePresenter
import processing.ActionProcessor

class MedicineCoursePresenter(processor: ActionProcessor) :
    BasePresenter<CourseView, Any>(processor),
    CoursePresenterContract<CourseView> {

    /**
     * Picks the onComplete branch: true once stopCourse has run.
     */
    private var stopRequested: Boolean = false
    private var medicineId: Long = -1L
    private var medicalDataId: Long = -1L

    private val patientEndpoints: PatientEndpoints = ComponentsHolder.patientEndpoints

    fun setMedicineId(medicineId: Long) {
        this.medicineId = medicineId
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    /**
     * startToday true calls startMedicineCourse and false calls activateMedicineCourse. Both use
     * medicalDataId, so setMedicalDataId must come first or -1 is sent.
     */
    fun startOrActivateCourse(startToday: Boolean) {
        view?.showLoading()
        subscribeTo(
            (if (startToday) patientEndpoints.startMedicineCourse(medicalDataId) else patientEndpoints.activateMedicineCourse(
                medicalDataId
            )).toFlowable().adapt(), this
        )
    }

    fun stopCourse() {
        view?.showLoading()
        // Set before the request so that onComplete sees it even if completion arrives at once.
        stopRequested = true
        subscribeTo(patientEndpoints.stopMedicineCourse(medicalDataId).toFlowable().adapt(), this)
    }

    override fun onComplete() {
        view?.hideLoading()
        if (stopRequested) {
            view?.close()
        } else {
            view?.showCourseStarted()
        }
    }

    override fun onNext(result: Any) {

    }

    override fun onError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }
}
