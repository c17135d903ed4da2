/*
 * Loads one consultation record and pushes its fields into a ConsultationView, building clinic,
 * doctor, medicine and connection items on the way. The base presenter calls queryRecord to read
 * the model from Realm and bindView to display it, and openConsultation switches the screen to
 * another record. Appointments depend on the record having a clinic id, which is also the first
 * value placed into the arguments built by mapAppointmentArgs.
 */
package app.garnezo.consultation

import repository.AppRouter
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.platform.config.MedicalCardConfigTypes
import garnezo.AppointmentArgs
import garnezo.MedRecordContract
import garnezo.MedRecordPresenter
import app.analytics.PreviousScreen
import processing.ActionProcessor
import user.UserIdProvider

class ConsultationPresenter<V : ConsultationView>(
    userLoggedIdProvider: UserIdProvider,
    private val useCases: AppRouter,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor
) : MedRecordPresenter<ConsultationModel, V>(userLoggedIdProvider, processor), MedRecordContract {

    private var recordType: MedRecordType = MedRecordType.CONSULTATION
    /**
     * Read once at construction, so later config changes do not reach this presenter.
     */
    private val commentsEnabled =
        jsonConfig.medicalCardTypesWithComments.contains(MedicalCardConfigTypes.Consultations)

    override fun queryRecord(realm: Realm, medicalDataId: Long): ConsultationModel? {
        return ConsultationModel.findById(realm, medicalDataId)
    }

    /** Shows the consultation [medicalDataId] in place of the current one. */
    fun openConsultation(medicalDataId: Long) {
        setMedicalDataId(medicalDataId)
        // The id is set first because this request takes no argument, so the order matters.
        requestMedDataDetails()
    }

    fun isCommentsEnabled(): Boolean {
        return commentsEnabled
    }

    override fun bindView(
        view: V,
        model: ConsultationModel,
        userPolicy: FamilyUserModel?,
        appointmentArgs: AppointmentArgs?
    ) {
        // Editing needs both the record's own permission and a user policy of exactly "edit"; a
        // null access or a null policy disables it.
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")
        view.setCommentEnabled(isCommentsEnabled() && model.access?.isCanComment == true)
        view.showSource(model.source, userPolicy?.profile)
        view.showTypeAndService(model.consultationType, model.serviceName)

        // The record's specialization name, or an empty string.
        view.setTitle(model.specializationName.orEmpty())
        view.showClinic(model.clinicName?.let { MiniClinicViewModel(it, model.clinicId) }, appointmentArgs)
        view.showDoctor(model.doctorName?.let {
            // Built only when a first name exists; null parts are dropped, so surname "Smith",
            // name "Anna" and no patronymic give "Smith Anna".
            MiniDoctorViewModel(listOfNotNull(model.doctorSurname, it, model.doctorPatronymic).joinToString(" "), model.doctorId)
        })
        view.showCreationTime(model.date)
        view.showComplaints(model.complaints)
        view.showMkbName(model.mkbName)
        view.showDiagnosis(model.diagnosis)
        view.showConclusion(model.conclusion)
        view.showRecommendations(model.recommendations)
        view.showCaseHistory(model.caseHistory)
        view.showDigitalSignature(model.digitalSignature)

        // Each connection is wrapped once, then split by server-side type into treatment plans and
        // medicines.
        val connections = model.connections.map { LocalGarneZoRecordModel(it) }
        view.showConnections(
            featuresConfig.treatmentPlans,
            connections.filter { it.type == MedRecordType.TREATMENT_PLAN.medRecordServerSideType }
        )

        val medicines = connections.filter { it.type == MedRecordType.MEDICINE.medRecordServerSideType }
        // Medicines are always reported as available; only the list varies.
        view.showMedicines(true, medicines)

        view.showFiles(model.files)
    }

    override fun isAppointmentAllowed(): Boolean {
        // Read into a local val so the null check and the clinic id refer to the same value.
        val model = recordModel
        // Needs a loaded record with a clinic, plus the config switch.
        return (model?.clinicId != null) && jsonConfig.isShowAppointmentInGarnezo
    }

    override fun mapAppointmentArgs(model: ConsultationModel): AppointmentArgs? {
        val clinicId = model.clinicId
        if (clinicId != null) {
            // The record's specialization is passed by name; it has no alias.
            return AppointmentArgs(
                clinicId,
                model.consultationType,
                null,
                model.specializationName
            )
        } else {
            // Without a clinic no appointment can be made, so callers get null.
            return null
        }
    }

    override fun getMedRecordType(): MedRecordType {
        return recordType
    }

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        return useCases.getRecord(medicalDataId, medicalRecordId, previousScreen)
    }

    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        // With no loaded record or null files this falls back to the selected id alone; a record
        // with an empty file list yields an empty array instead.
        return recordModel?.files?.map { it.id }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    override fun onRecordReady(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        // Does nothing when no view is attached.
        view?.openRecord(medicalDataId, medicalRecordId, medRecordType)
    }

}
