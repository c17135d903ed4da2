package doctors

import di.ComponentsHolder
import doctorprofile.DoctorProfileEvent
import doctorprofile.DoctorProfileEventsDispatcher
import me.ondoc.data.models.DoctorModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Puts a doctor's sharing back to what it was; the doctor screens hear of it through the
 * dispatcher. Its view follows the request through [DoctorActionsListener]. [usecases] is taken
 * in the callers' form; the request goes through the patient endpoints.
 */
class DoctorResetSharingDelegate<V>(
    private val doctorProfileEventsDispatcher: DoctorProfileEventsDispatcher,
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, DoctorModel>(processor) {

    private val listener: DoctorActionsListener? get() = view as? DoctorActionsListener

    fun resetSharing(doctorId: Long) {
        listener?.onRequestStateChanged(true, null)
        subscribeTo(ComponentsHolder.patientEndpoints.resetDoctorSharing(doctorId).toFlowable(), this)
    }

    override fun onNext(result: DoctorModel) {
        doctorProfileEventsDispatcher.onEvent(DoctorProfileEvent.SharingReset(result.id))
    }

    override fun onComplete() {
        listener?.onRequestStateChanged(false, null)
    }

    override fun handleError(error: Throwable) {
        listener?.onRequestStateChanged(false, error)
    }
}
