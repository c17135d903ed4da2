package app.garnezo.examination

import actions.ActionProcessor
import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.ExaminationModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.LinkModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.data.models.MedRecordConsultationType
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModelLegacyImpl
import me.ondoc.platform.config.MedicalCardConfigTypes
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import garnezo.MedRecordView
import repository.ExaminationRepository
import user.UserIdProvider

internal class ExaminationPresenter<View : ExaminationView>(
    userLoggedIdProvider: UserIdProvider,
    private val usecases: ExaminationRepository,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor
) : MedRecordPresenter<ExaminationModel, View>(userLoggedIdProvider, processor), MedRecordView {
    private var medRecordType = MedRecordType.EXAMINATION

    /**
     * Read once at construction, so later config changes are not picked up.
     */
    private val commentsEnabled: Boolean = jsonConfig.medicalCardTypesWithComments.contains(MedicalCardConfigTypes.Examinations)
    fun isCommentsEnabled(): Boolean = commentsEnabled

    fun openLink(linkId: Long) {
        val link = LinkModel.findById(realm, linkId)?.url
        // Unknown link ids and null or empty URLs are ignored.
        if (!link.isNullOrEmpty()) {
            view?.showLink(link)
        }
    }

    override fun querySing(realm: Realm, medicalDataId: Long): ExaminationModel? {
        return ExaminationModel.findById(realm, medicalDataId)
    }

    override fun requestAppointmentArgs(model: ExaminationModel): AppointmentArgs? {
        // No clinic means no appointment arguments; the specialization comes from the doctor's
        // first one, and is null if there is none.
        return model.clinic?.let {
            AppointmentArgs(
                clinicId = it.id,
                consultationType = model.consultationType,
                doctorSpec = model.doctor?.specializations?.firstOrNull()?.alias,
                doctorSpecName = model.doctor?.specializations?.firstOrNull()?.name
            )
        }
    }

    override fun setDataToView(view: View, model: ExaminationModel, userPolicy: FamilyUserModel?, appointmentArgs: AppointmentArgs?) {
        view.showSource(model.source, userPolicy?.profile)
        // Editing needs both record permission and an "edit" access level; a missing policy
        // disables it.
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")
        // Comments need the config flag and record permission together.
        view.setCommentEnabled(isCommentsEnabled() && model.access?.isCanComment == true)
        view.showMedicalDirection(MedRecordConsultationType.EXAMINATION.toType(), model.medicalDirection?.name)
        view.setSubtitle(model.medicalDirection?.name)
        view.setTitle(model.name)
        view.showCreationTime(model.creationTime)

        // Clinic and doctor are shown with null when absent rather than skipped.
        model.clinic?.let {
            view.showClinic(MiniClinicViewModel(it), appointmentArgs)
        } ?: view.showClinic(null, appointmentArgs)

        model.doctor?.let {
            view.showDoctor(MiniDoctorViewModelLegacyImpl(it))
        } ?: view.showDoctor(null)

        view.showMkbName(model.mkb?.complexTitle)
        view.showDiagnosis(model.diagnosis)
        view.showComplaints(model.complaints)
        view.showCaseHistory(model.caseHistory)
        view.showConclusion(model.conclusion)
        view.showRecommendations(model.recommendations)
        view.showDigitalSignature(model.digitalSignature)
        // A missing connection list is shown as empty.
        view.showConnections(featuresConfig.treatmentPlans,
                model.connections?.map { LocalGarneZoRecordModel(it) } ?: emptyList())
        view.showLinks(model.links.orEmpty())
        view.showFiles(model.files.orEmpty())
    }

    override fun isAppointmentAllowed(): Boolean {
        // False when no record is loaded; otherwise the clinic and the app config must both allow
        // it.
        return ((recordModel as ExaminationModel?)?.clinic?.isAllowAppointment == true) &&
                jsonConfig.isShowAppointmentInGarnezo
    }

    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        // Only a missing record or file list falls back to the selected id; an empty file list
        // gives an empty array.
        return (recordModel as ExaminationModel?)?.files?.map { it.id }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    override fun getMedRecordType(): MedRecordType {
        return medRecordType
    }

    override fun requestUpdateMedRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        // previousScreen may be null and is passed through unchanged.
        return usecases.loadPeldeNia(medicalDataId, medicalRecordId, previousScreen)
    }

    override fun onOpenMedRecord(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        view?.openMedRecord(medicalDataId, medicalRecordId, medRecordType)
    }
}
