package app.medication

import app.analytics.PreviousScreen
import di.ComponentsHolder
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.vm.MedicineRecommendationsViewModel
import processing.ActionProcessor
import repository.AppRouter
import user.UserIdProvider

/**
 * A prescription's details: read from the server into Realm and shown; the patient's own course
 * may be edited, started (when prescribed and not yet on) or stopped. In recipe mode the
 * prescription is shown as the doctor wrote it.
 */
class MedicineDetailsDelegate<V : MedicineRecommendationsView>(
    userLoggedIdProvider: UserIdProvider,
    private val useCases: AppRouter,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor,
) : MedRecordPresenter<MedicinePrescriptionModel, V>(userLoggedIdProvider, processor) {

    private var isRecipe = false

    override fun getMedRecordType(): MedRecordType = MedRecordType.MEDICINE

    override fun queryRecord(realm: Realm, medicalDataId: Long): MedicinePrescriptionModel? =
        MedicinePrescriptionModel.findById(realm, medicalDataId)

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> =
        ComponentsHolder.patientEndpoints.getMedicineDetails(medicalDataId).map { model ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
            medicalDataId
        }.toFlowable()

    override fun getSelectedFileIds(selectedFileId: Long): LongArray = longArrayOf(selectedFileId)

    override fun bindView(view: V, model: MedicinePrescriptionModel, userPolicy: FamilyUserModel?, appointmentArs: AppointmentArgs?) {
        val isFinished = model.status == "archived"
        val isOwn = model.patientId == userIdProvider.currentUserId()
        view.setRecipeMode(isRecipe)
        view.showMedicamentInfo(model.name, model.type)
        view.showMedicament(model.medicamentId)
        view.showReactionType(model.reactionType)
        view.showRecommendations(MedicineRecommendationsViewModel(model))
        view.setCourseButtons(model.hasRecipe && !isRecipe, isFinished)
        view.setStartStopVisibility(isOwn && !isFinished && !model.isActivated, isOwn && !isFinished && model.isActivated)
        view.setEditAvailable(isOwn && !isFinished && !isRecipe)
        // A course on shows today's intakes beside the planned ones; one not started only the planned.
        view.showIntakeStates(
            when {
                isFinished || isRecipe -> emptyList()
                model.isActivated -> listOf(MedicationIntakeState.PLANNED, MedicationIntakeState.TODAY)
                else -> listOf(MedicationIntakeState.PLANNED)
            }
        )
    }

    /** Shows the prescription as the doctor wrote it. */
    fun showRecipe() {
        isRecipe = true
        renderCurrentModel()
    }

    fun openExtraInfo() {
        view?.openMedicineCourse(medicalDataId)
    }

    fun edit() = showMedRecordType()
}
