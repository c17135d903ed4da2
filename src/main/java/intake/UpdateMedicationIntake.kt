package intake

import app.analytics.PreviousScreen
import common.adapt
import di.ComponentsHolder
import garnezo.MedDataIdSetter
import io.reactivex.Flowable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicationIntakeAction
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider

/**
 * The intakes of one prescription ([setMedicalDataId]): a new intake is added with its dose and
 * time, a planned one is taken, skipped, deleted or postponed on the server.
 */
class UpdateMedicationIntake<V>(
    private val userIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Any>(processor), MedDataIdSetter {

    private var medicalDataId = -1L

    /** The day a new intake is added on; none is today. */
    private var date: Date? = null

    private val intakeView: MedicationIntakeView? get() = view as? MedicationIntakeView

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    /** The plus of a day's intakes: a new intake on [date] (none is today). */
    fun onDateSelected(date: Date?) {
        this.date = date
        load()
    }

    /** Stores how the patient rates the medicine. */
    fun updateReaction(reaction: MedicamentReactionType) {
        run(ComponentsHolder.patientEndpoints.updateMedicineReaction(medicalDataId, reaction.name).toFlowable()) { changed() }
    }

    /** Reads the prescription and offers to add an intake of its dose. */
    fun load() {
        run(ComponentsHolder.patientEndpoints.getMedicineDetails(medicalDataId).toFlowable()) { model ->
            intakeView?.showAddMedicationDialog(model.dose, model.unit)
        }
    }

    /** A tapped intake of [state] offers the actions its [status] allows ([MedicationIntakeView.showIntakeDialog]). */
    fun updateStatus(state: MedicationIntakeState, timeId: Long, status: MedicationStatus) {
        intakeView?.showIntakeDialog(status, timeId)
    }

    /** Postponing asks when to be reminded; the other actions go to the server. */
    fun applyAction(action: MedicationIntakeAction, timeId: Long, screen: PreviousScreen?) {
        val endpoints = ComponentsHolder.patientEndpoints
        when (action) {
            MedicationIntakeAction.POSTPONE -> intakeView?.showNotifyLaterDialog(timeId)
            MedicationIntakeAction.TAKE -> run(endpoints.takeMedication(medicalDataId, timeId).toFlowable()) { changed() }
            MedicationIntakeAction.SKIP -> run(endpoints.skipMedication(medicalDataId, timeId).toFlowable()) { changed() }
            MedicationIntakeAction.DELETE -> run(endpoints.deleteMedication(medicalDataId, timeId).toFlowable()) { changed() }
        }
    }

    /** Adds an intake of [dose] at [hours]:[minutes] today. */
    fun updateDose(dose: Float, hours: Int, minutes: Int) {
        run(ComponentsHolder.patientEndpoints.addNewMedication(medicalDataId, dose, hours, minutes, date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }).toFlowable()) { changed() }
    }

    /** Reminds of the intake again in [seconds]. */
    fun postpone(seconds: Int, timeId: Long, screen: PreviousScreen?) {
        run(ComponentsHolder.patientEndpoints.postponeMedication(medicalDataId, seconds, timeId).toFlowable()) { changed() }
    }

    private fun changed() = intakeView?.refreshData()

    private var onResult: (Any) -> Unit = {}

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> run(source: Flowable<T>, result: (T) -> Unit) {
        onResult = { result(it as T) }
        intakeView?.showProgressAndError(true, null)
        subscribeTo(source.adapt() as Flowable<Any>, this)
    }

    override fun onNext(result: Any) {
        intakeView?.showProgressAndError(false, null)
        onResult(result)
    }

    override fun onError(error: Throwable) {
        intakeView?.showProgressAndError(false, error)
    }

    override fun onComplete() {}
}
