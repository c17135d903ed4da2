/*
 * Drives the dental checkup record screen by giving the base MedRecordPresenter its record type, a
 * loader (AppRouter.loadPelneZa), a Realm query and a binder. bindView pushes each section of the
 * model into the view: access flags, clinic, doctor, teeth, diagnosis texts, connections, files
 * and additional info. The class also decides whether comments and appointments are offered. It
 * answers taps on a tooth, on the add-record action and on the clinic with calls on the view.
 */
package pelneza

import account.UserIdProvider
import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.PelneZaModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.ToothType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModelLegacyImpl
import me.ondoc.platform.config.MedicalCardConfigTypes
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import processing.ActionProcessor
import repository.AppRouter
import java.util.Date

class PelneZaScreenPresenter<View : PelneZaMvpView>(
    userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor
) : MedRecordPresenter<PelneZaModel, View>(userLoggedIdProvider, processor) {

    override fun getMedRecordType(): MedRecordType = MedRecordType.DENTAL_CHECKUP

    /**
     * Read once when the presenter is built, so later config changes do not reach an existing
     * presenter.
     */
    val commentsEnabled: Boolean = jsonConfig.medicalCardTypesWithComments.contains(MedicalCardConfigTypes.Dental)

    fun isCommentsEnabled() = commentsEnabled

    /**
     * Both conditions must hold: a record whose clinic is null, or whose clinic disallows
     * appointments, gives false whatever the config says.
     */
    override fun isAppointmentAllowed(): Boolean =
        recordModel?.clinic?.isAllowAppointment == true
                && jsonConfig.isShowAppointmentInGarnezo

    /**
     * Returns null when the record has no clinic. Specialization alias and name come from the
     * doctor's first specialization and are null when there is no doctor or the list is empty.
     */
    override fun mapAppointmentArgs(model: PelneZaModel): AppointmentArgs? {
        val clinic = model.clinic ?: return null
        val specialization = model.doctor?.specializations?.firstOrNull()
        return AppointmentArgs(
            clinic.id,
            model.consultationType,
            specialization?.alias,
            specialization?.name
        )
    }

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        return usecases.loadPelneZa(medicalDataId, medicalRecordId, previousScreen)
    }

    override fun onRecordReady(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        view?.openRecord(medicalDataId, medicalRecordId, medRecordType)
    }

    override fun queryRecord(realm: Realm, medicalDataId: Long): PelneZaModel? {
        return PelneZaModel.findById(realm, medicalDataId)
    }

    /**
     * Editing needs both the record's access flag and a family policy level of exactly "edit"; a
     * null policy disables it.
     */
    override fun bindView(view: View, model: PelneZaModel, userPolicy: FamilyUserModel?, appointmentArgs: AppointmentArgs?) {
        // edit
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")

        // comment
        val isCommentEnable = isCommentsEnabled() && model.access?.isCanComment == true && isCommentsEnabled()
        view.setCommentEnabled(isCommentEnable)

        // consultation
        view.showTypeAndService(model.consultationType, model.service?.name)

        // title
        view.setTitle(model.service?.specialization?.name.orEmpty())

        view.showSource(model.source, userPolicy?.profile)

        // clinic
        view.showClinic(model.clinic?.let { MiniClinicViewModel(it) }, appointmentArgs)

        // doctor
        view.showDoctor(model.doctor?.let { MiniDoctorViewModelLegacyImpl(it) })

        // date
        view.showCreationTime(model.creationTime)

        // teeth
        view.showTeeth(realm.copyFromRealm(model.teeth)?.sortedBy { it.number }.orEmpty())

        // mkb
        view.showMkbName(model.mkb?.getComplexTitle())

        // diagn
        view.showDiagnosis(model.diagnosis)

        // complaints
        view.showComplaints(model.complaints)

        // case history
        view.showCaseHistory(model.anamnesis)

        // conclusion
        view.showConclusion(model.conclusion)

        // recommendations
        view.showRecommendations(model.recommendations)

        // signature
        view.showDigitalSignature(model.digitalSignature)

        // connections
        val connectedSelviVikAll = model.connections.orEmpty().map { LocalGarneZoRecordModel(it) }
        // Connections are split by server-side type. Treatment plans go to showConnections
        // together with the configured treatmentPlans value. Medicines go to showMedicines, and
        // any other type is shown in neither.
        val treatmentPlanId = featuresConfig.treatmentPlans
        val connectedSelviVik = connectedSelviVikAll.filter { model -> model.type == MedRecordType.TREATMENT_PLAN.medRecordServerSideType }
        view.showConnections(treatmentPlanId, connectedSelviVik)

        // medicines
        val selviVik = connectedSelviVikAll.filter { model -> model.type == MedRecordType.MEDICINE.medRecordServerSideType }
        view.showMedicines(true, selviVik)

        // files
        view.showFiles(model.files.orEmpty())

        // additional info
        view.onAdditionalInfoReceived(!model.additionalInfo.isNullOrEmpty())
    }

    fun onToothSelected(toothNumber: Long) {
        // Uses the stored dental checkup tooth with this number if there is one. Otherwise it
        // builds a new, unsaved ToothModel stamped with the current time in milliseconds.
        val tooth = ToothModel.findByNumber(realm, medicalDataId, ToothType.DENTAL_CHECKUP, toothNumber)
            ?: ToothModel().apply {
                number = toothNumber
                creationTime = Date().time
            }
        view?.onToothSelected(tooth)
    }

    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        // With files present, it returns all the record's file ids, e.g. files 5, 9 give [5, 9].
        // Only when the record or its file list is null does it fall back to [selectedFileId].
        return recordModel?.files?.map { it.id }?.toLongArray() ?: longArrayOf(selectedFileId)
    }

    fun onMedRecordAddClicked() {
        view?.openMedRecord(medicalDataId, medicalRecordId)
    }

    /**
     * Passes the medical data id, not a clinic id, to the view.
     */
    fun onClinicClicked() {
        view?.onCheckupSelected(medicalDataId)
    }
}
