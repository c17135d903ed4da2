package app.medication

import components.ComponentsHolder
import errors.AppError
import me.ondoc.patient.data.PatientEndpoints
import presentation.ProcessingPresenter
import processing.ActionProcessor
import rx.FlowableAdapter
import streams.Subscriber
import streams.Subscription

class MedicineCoursePresenter(processor: ActionProcessor) :
    ProcessingPresenter<CourseView>(processor),
    CoursePresenterContract<CourseView>,
    Subscriber<Any> {

    /**
     * Stays true once set; onComplete uses it to pick close over showCourseStarted.
     */
    private var stopRequested: Boolean = false
    /**
     * Overwritten by every execute call, so it only holds the latest request.
     */
    private var subscriptionId: Long = -1L
    private var medicineId: Long = -1L
    private var medicalDataId: Long = -1L

    private val patientEndpoints: PatientEndpoints = ComponentsHolder.patientEndpoints()

    fun setMedicineId(medicineId: Long) {
        this.medicineId = medicineId
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    fun startOrActivateCourse(startToday: Boolean) {
        view?.showLoading()
        // Both branches send medicalDataId, not medicineId, so it must be set first. startToday
        // picks the start endpoint; otherwise the course is activated.
        subscriptionId = execute(
            FlowableAdapter.adapt(
                (if (startToday) patientEndpoints.startMedicineCourse(medicalDataId) else patientEndpoints.activateMedicineCourse(
                    medicalDataId
                )).toFlowable()
            ), this
        )
    }

    fun stopCourse() {
        view?.showLoading()
        // Set before execute so that onComplete sees it even if completion arrives at once.
        stopRequested = true
        subscriptionId = execute(
            FlowableAdapter.adapt(patientEndpoints.stopMedicineCourse(medicalDataId).toFlowable()), this
        )
    }


    override fun onSubscribe(s: Subscription?) {
        // Long.MAX_VALUE signals unbounded demand under Reactive Streams, so no further requests
        // are needed.
        s?.request(Long.MAX_VALUE)
    }

    override fun onComplete() {
        view?.hideLoading()
        if (stopRequested) {
            view?.close()
        } else {
            view?.showCourseStarted()
        }
    }

    /**
     * Emitted items are ignored; only completion or error changes the view.
     */
    override fun onNext(t: Any?) {

    }

    override fun onError(t: Throwable?) {
        // Without a cause, a generic error with code 1500 is shown.
        view?.showError(t ?: AppError(1500))
    }
}
