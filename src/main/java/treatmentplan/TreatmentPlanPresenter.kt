/*
 * Shows one treatment plan medical record. The base presenter loads it from Realm through
 * queryRecord, then calls bindView. bindView turns the model and the user's access level into view
 * calls. It also keeps the plan's completion flag, which toggleCompletion uses to ask the view for
 * the opposite state. Appointment and file-selection hooks read the loaded record and the JSON
 * config. Linking the plan to another record goes through the router.
 */
package treatmentplan

import app.analytics.PreviousScreen
import auth.UserIdProvider
import processing.ActionProcessor
import io.reactivex.Flowable
import io.realm.Realm
import java.util.Date
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.TreatmentPlanModel
import me.ondoc.data.models.TreatmentPlanState
import me.ondoc.patient.data.models.MedRecordConsultationType
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModelLegacyImpl
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import garnezo.MedRecordContract
import repository.AppRouter

class TreatmentPlanPresenter<View: TreatmentPlanView>(
    userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    processor: ActionProcessor,
    private val previousScreen: PreviousScreen?,
) : MedRecordPresenter<TreatmentPlanModel, View>(userLoggedIdProvider, processor), MedRecordContract {

    /**
     * Refreshed on every bindView, and read by toggleCompletion.
     */
    private var completed: Boolean = false
    /**
     * Read once from the config when the presenter is built.
     */
    private val commentsEnabled: Boolean = jsonConfig.isTreatmentPlanCommentsEnabled

    override fun getMedRecordType(): MedRecordType = MedRecordType.TREATMENT_PLAN

    override fun mapAppointmentArgs(model: TreatmentPlanModel): AppointmentArgs? {
        // With no clinic there are no appointment args. Otherwise the doctor's first
        // specialization, if any, supplies the alias and name.
        return model.clinic?.let {
            val defaultSpecialization = model.doctor?.specializations?.firstOrNull()
            AppointmentArgs(
                it.id,
                null,
                defaultSpecialization?.alias,
                defaultSpecialization?.name
            )
        }
    }

    override fun queryRecord(realm: Realm, medicalDataId: Long): TreatmentPlanModel? {
        return TreatmentPlanModel.findById(realm, medicalDataId)
    }

    fun areCommentsEnabled(): Boolean = commentsEnabled

    fun toggleCompletion() {
        // Only asks the view to show the opposite state. The completed field itself is updated on
        // the next bindView.
        view?.setCompleted(!completed)
    }

    override fun bindView(
        view: View,
        model: TreatmentPlanModel,
        userPolicy: FamilyUserModel?,
        appointmentArgs: AppointmentArgs?
    ) {
        val accessLevel = userPolicy?.medicalDataAccessLevel
        // Editing needs both the model's permission and an access level of exactly "edit". A null
        // userPolicy leaves editing off.
        view.setEditEnabled(model.access?.isCanEdit == true && accessLevel == "edit")
        view.setCommentEnabled(areCommentsEnabled() && model.access?.isCanComment == true)
        completed = model.isCompleted

        val expiredTime = model.expiredTime
        // Completion wins over any deadline. For example, with expiredTime 1000 and a current time
        // of 2000, an unfinished plan shows EXPIRED. With a current time of 500 it shows ACTIVE.
        // Data editing is allowed unless the access level is exactly "view", so a null level still
        // allows it.
        if (model.isCompleted) {
            view.showState(TreatmentPlanState.COMPLETED, model.completedTime, accessLevel != "view")
        } else if (expiredTime == null) {
            view.showState(TreatmentPlanState.NO_DEADLINE, null, accessLevel != "view")
        } else if (Date().time > expiredTime) {
            view.showState(TreatmentPlanState.EXPIRED, expiredTime, accessLevel != "view")
        } else {
            view.showState(TreatmentPlanState.ACTIVE, expiredTime, accessLevel != "view")
        }

        view.setTitle(model.title)
        // A missing type falls back to the consultation type.
        view.showTypeAndService(model.type ?: MedRecordConsultationType.CONSULTATION.toType(), model.about)
        view.showSource(model.source, userPolicy?.profile)
        view.showCreationTime(model.creationTime)

        val issuerClinic = model.issuerClinic
        val issuerDoctor = model.issuerDoctor
        // The issuer block is shown when either the issuer clinic or the issuer doctor is present.
        view.showIssuerInfo(issuerClinic != null || issuerDoctor != null)
        view.showClinic(issuerClinic?.let(::MiniClinicViewModel), appointmentArgs)
        view.showDoctor(issuerDoctor?.let { MiniDoctorViewModelLegacyImpl(it) })

        val clinic = model.clinic
        val doctor = model.doctor
        // The button is shown if either a clinic or a doctor is attached. Booking also needs the
        // config flag and "edit" access.
        view.showAppointmentButton(clinic != null || doctor != null)
        view.showClinicAppointment(
            clinic?.let(::MiniClinicViewModel),
            jsonConfig.isShowAppointmentInGarnezo && accessLevel == "edit",
            appointmentArgs
        )
        view.showDoctorInfo(doctor?.let { MiniDoctorViewModelLegacyImpl(it) }, accessLevel == "edit")

        val mkb = model.mkb
        view.showMkbName(mkb?.getComplexTitle())
        view.showDiagnosis(model.diagnosis)
        view.showDigitalSignature(model.digitalSignature)
        view.showPurpose(model.purpose)
        view.showRecommendations(model.recommendations)
        // A null file list is shown as empty.
        view.showFiles(model.files ?: emptyList())
    }

    override fun isAppointmentAllowed(): Boolean {
        // Both the clinic's own permission and the config flag are required, and a record that has
        // not loaded yet gives false.
        return recordModel?.clinic?.isAllowAppointment == true &&
                jsonConfig.isShowAppointmentInGarnezo
    }

    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        // Returns the ids of every file on the loaded record. Only a missing record or a null list
        // falls back to the single selected id, while an empty list gives an empty array.
        return recordModel?.files
            ?.map { it.id }
            ?.toLongArray()
            ?: longArrayOf(selectedFileId)
    }

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        // The medical data id is sent as the treatment plan id, together with the previous screen
        // for analytics.
        return usecases.linkTreatmentPlanToRecord(
            treatmentPlanId = medicalDataId,
            medicalRecordId = medicalRecordId,
            analyticsScreen = previousScreen
        )
    }
}
