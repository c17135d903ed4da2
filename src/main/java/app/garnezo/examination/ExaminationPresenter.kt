/*
 * Shows one examination record from the medical card and handles the actions on it, as a
 * MedRecordPresenter subclass that overrides its hooks for examinations. queryRecord reads the
 * model from Realm by id, mapAppointmentArgs turns its clinic into appointment arguments, and
 * bindView pushes every field to the view. The record held by the base as recordModel is also read
 * later by openLink, isAppointmentAllowed and getSelectedFileIds. Link ids are positions: bindView
 * numbers the links by index, and openLink looks them up by that same index.
 */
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
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.platform.config.MedicalCardConfigTypes
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import garnezo.MedRecordContract
import repository.AppRouter
import user.UserIdProvider

/**
 * View must be an ExaminationView so that bindView can reach each show and set method it calls.
 */
class ExaminationPresenter<View : ExaminationView>(
    userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor
) : MedRecordPresenter<ExaminationModel, View>(userLoggedIdProvider, processor), MedRecordContract {
    /**
     * Reported by getMedRecordType and starts as EXAMINATION.
     */
    private var medRecordType = MedRecordType.EXAMINATION

    /**
     * Read once when the presenter is built: comments are on only if the config lists examinations
     * among the card types with comments.
     */
    private val commentsEnabled: Boolean = jsonConfig.medicalCardTypesWithComments.contains(MedicalCardConfigTypes.Examinations)
    fun isCommentsEnabled(): Boolean = commentsEnabled

    fun openLink(linkId: Long) {
        // linkId is the index given in bindView, so with links ["a", "b"] id 1 opens "b", while id
        // 5 gives null from getOrNull and opens nothing; a missing record or an empty string also
        // opens nothing.
        val link = recordModel?.links?.getOrNull(linkId.toInt())
        if (!link.isNullOrEmpty()) {
            view?.onUrlOpened(link)
        }
    }

    override fun queryRecord(realm: Realm, medicalDataId: Long): ExaminationModel? {
        return ExaminationModel.findById(realm, medicalDataId)
    }

    override fun mapAppointmentArgs(model: ExaminationModel): AppointmentArgs? {
        // No clinic means no appointment arguments; an examination names no specialization.
        return model.clinicId?.let {
            AppointmentArgs(
                clinicId = it,
                appointmentType = null,
                specializationAlias = null,
                specializationName = null
            )
        }
    }

    override fun bindView(view: View, model: ExaminationModel, userPolicy: FamilyUserModel?, appointmentArgs: AppointmentArgs?) {
        view.showSource(model.source, userPolicy?.profile)
        // Both the record's own flag and a policy level of exactly "edit" are required; with no
        // family policy the comparison fails and editing stays off.
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")
        // Comments need the config switch and the record's comment access together.
        view.setCommentEnabled(isCommentsEnabled() && model.access?.isCanComment == true)
        view.showTypeAndService(MedRecordConsultationType.EXAMINATION.toType(), model.medicalDirectionName)
        view.setSubtitle(model.medicalDirectionName)
        view.setTitle(model.title)
        view.showCreationTime(model.date)

        // Without a clinic name the view gets null for the clinic, but the appointment arguments
        // are still passed.
        model.clinicName?.let {
            view.showClinic(MiniClinicViewModel(it, model.clinicId), appointmentArgs)
        } ?: view.showClinic(null, appointmentArgs)

        model.doctorName?.let {
            // A doctor is shown only when doctorName is set; the parts are joined with spaces and
            // nulls are skipped, so surname "A", name "B" and no patronymic give "A B".
            view.showDoctor(MiniDoctorViewModel(listOfNotNull(model.doctorSurname, it, model.doctorPatronymic).joinToString(" "), model.doctorId))
        } ?: view.showDoctor(null)

        view.showMkbName(model.mkbName)
        view.showDiagnosis(model.diagnosis)
        view.showComplaints(model.complaints)
        view.showCaseHistory(model.caseHistory)
        view.showConclusion(model.conclusion)
        view.showRecommendations(model.recommendations)
        view.showDigitalSignature(model.digitalSignature)
        // Each connection is wrapped in a LocalGarneZoRecordModel, and the treatment plans flag
        // from featuresConfig is passed along with them.
        view.showConnections(featuresConfig.treatmentPlans,
                model.connections.map { LocalGarneZoRecordModel(it) })
        // A link's id is its place in the record's list.
        view.showLinks(model.links.mapIndexed { index, url -> LinkModel(index.toLong(), null, url, null) })
        view.showFiles(model.files)
    }

    override fun isAppointmentAllowed(): Boolean {
        // False when no record or no clinic is loaded; otherwise the app config must allow it.
        return (recordModel?.clinicId != null) &&
                jsonConfig.isShowAppointmentInGarnezo
    }

    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        // With a loaded record every file id is returned, whatever selectedFileId is, and an empty
        // file list gives an empty array; only a missing record or file list falls back to the
        // selected id alone.
        return recordModel?.files?.map { it.id }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    override fun getMedRecordType(): MedRecordType {
        return medRecordType
    }

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        // Loading goes through AppRouter, which also receives the previous screen.
        return usecases.getRecord(medicalDataId, medicalRecordId, previousScreen)
    }

    override fun onRecordReady(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        // Nothing happens when no view is attached.
        view?.openRecord(medicalDataId, medicalRecordId, medRecordType)
    }
}
