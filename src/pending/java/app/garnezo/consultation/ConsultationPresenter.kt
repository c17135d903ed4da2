package app.garnezo.consultation

import repository.AppRouter
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModelLegacyImpl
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
     * Read once at construction, so later config changes do not affect this presenter.
     */
    private val commentsEnabled =
        jsonConfig.medicalCardTypesWithComments.contains(MedicalCardConfigTypes.Consultations)

    override fun queryRecord(realm: Realm, medicalDataId: Long): ConsultationModel? {
        return ConsultationModel.findById(realm, medicalDataId)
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
        // Editing needs the record's own permission and a family policy of exactly "edit"; a null
        // policy disables editing.
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")
        // Comments need both the config switch for consultations and the record's comment
        // permission.
        view.setCommentEnabled(isCommentsEnabled() && model.access?.isCanComment == true)
        view.showSource(model.source, userPolicy?.profile)
        view.showTypeAndService(model.consultationType, model.service?.name)

        // A non-empty service specialization name wins; otherwise the record's specialization
        // name, or an empty string.
        view.setTitle(model.service?.specialization?.name.takeIf { !it.isNullOrEmpty() }
            ?: model.specialization?.name.orEmpty())
        view.showClinic(model.clinic?.let { MiniClinicViewModel(it) }, appointmentArgs)
        view.showDoctor(model.doctor?.let { MiniDoctorViewModelLegacyImpl(it) })
        view.showCreationTime(model.creationTime)
        view.showComplaints(model.complaints)
        view.showMkbName(model.mkb?.complexTitle)
        view.showDiagnosis(model.diagnosis)
        view.showConclusion(model.conclusion)
        view.showRecommendations(model.recommendations)
        view.showCaseHistory(model.caseHistory)
        view.showDigitalSignature(model.digitalSignature)

        // Null connections become an empty list, so both blocks below still receive a list.
        val connections = model.connections?.map { LocalGarneZoRecordModel(it) }.orEmpty()
        view.showConnections(
            features().treatmentPlans,
            connections.filter { it.type == MedRecordType.TREATMENT_PLAN.medRecordServerSideType }
        )

        val medicines = connections.filter { it.type == MedRecordType.MEDICINE.medRecordServerSideType }
        // Medicines are always reported available, even when the filtered list is empty.
        view.showMedicines(true, medicines)

        view.showFiles(model.files.orEmpty())
    }

    override fun isAppointmentAllowed(): Boolean {
        val model = recordModel
        // Needs a loaded record whose clinic allows appointments, plus the config switch.
        return (model?.clinic?.isAllowAppointment == true) && jsonConfig.isShowAppointmentInGarnezo
    }

    override fun toAppointmentArgs(model: ConsultationModel): AppointmentArgs? {
        val clinic = model.clinic
        if (clinic != null) {
            val doctor = model.doctor
            // Only the doctor's first specialization is passed; with none, alias and name are
            // null.
            val specialization = doctor?.specializations?.firstOrNull()

            return AppointmentArgs(
                clinic.id,
                model.consultationType,
                specialization?.alias,
                specialization?.name
            )
        } else {
            // Without a clinic there is nothing to book against, so no arguments.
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
        // Returns all file ids of the loaded record. The tapped id is used only when the record or
        // its files are null; an empty files list gives an empty array.
        return recordModel?.files?.map { it.id }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    override fun onRecordReady(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        // Does nothing when no view is attached.
        view?.openRecord(medicalDataId, medicalRecordId, medRecordType)
    }

}
