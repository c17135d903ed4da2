/*
 * Fills the screen for one analysis medical record. The overrides give the base MedRecordPresenter
 * the record type, a Realm lookup by id, an update stream from the router and the mapping of a
 * loaded AnalysisModel onto the view. Whether comments are allowed is read from jsonConfig once,
 * when the presenter is built. The appointment and file-selection answers read recordModel through
 * null checks, so they still return a value before any record is loaded.
 */
package app.garnezo.analysis

import actions.ActionProcessor
import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.AnalysisModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.models.MedRecordConsultationType
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.platform.config.MedicalCardConfigTypes
import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter
import garnezo.MedRecordContract
import repository.AppRouter
import user.UserIdProvider

class AnalysisDetailsPresenter<View : AnalysisView>(
    userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    private val previousScreen: PreviousScreen?,
    processor: ActionProcessor,
) : MedRecordPresenter<AnalysisModel, View>(userLoggedIdProvider, processor), MedRecordContract {
    /**
     * Evaluated once at construction, so a later change to the config's list of card types that
     * take comments does not reach this presenter.
     */
    private val commentsAllowed = jsonConfig
            .medicalCardTypesWithComments
            .contains(MedicalCardConfigTypes.Analyzes)
    override fun getMedRecordType(): MedRecordType = MedRecordType.ANALYSIS

    override fun bindView(view: View, model: AnalysisModel, userPolicy: FamilyUserModel?, appointmentArgs: AppointmentArgs?) {
        // Both conditions must hold: the record's own edit flag, and a family-user access level of
        // exactly "edit". A null policy or null access therefore disables editing.
        view.setEditEnabled(model.access?.isCanEdit == true && userPolicy?.medicalDataAccessLevel == "edit")
        // Comments need both the config switch and the record's own comment permission.
        view.setCommentEnabled(isCommentsAllowed() && model.access?.isCanComment == true)
        view.showSource(model.source, userPolicy?.profile)
        view.setConsultationType(MedRecordConsultationType.ANALYSIS.toType())
        view.setTitle(model.title)
        view.showClinic(model.clinicName?.let { MiniClinicViewModel(it, model.clinicId) }, appointmentArgs)
        // A doctor is shown only when doctorName is present. Surname and patronymic are placed
        // around it only if non-null, so "A", "B", "C" join to "A B C", and a missing patronymic
        // gives "A B".
        view.setDoctor(model.doctorName?.let { MiniDoctorViewModel(listOfNotNull(model.doctorSurname, it, model.doctorPatronymic).joinToString(" "), model.doctorId) })

        val data = model.indicators
        // A null indicator list and an empty one both hide the data section.
        view.setDataVisible(data?.isEmpty() == false)
        view.setCreationTime(model.date)
        view.showConclusion(model.report)
        view.setDigitalSignature(model.digitalSignature)
        view.setFiles(model.files ?: listOf())
    }

    override fun queryRecord(realm: Realm, medicalDataId: Long): AnalysisModel? {
        return AnalysisModel.findById(realm, medicalDataId)
    }

    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        return usecases.observeAnalysis(medicalDataId, medicalRecordId, previousScreen)
    }

    override fun mapAppointmentArgs(model: AnalysisModel): AppointmentArgs? {
        // Only the clinic id is carried. A record without a clinic yields no arguments.
        return model.clinicId?.let { AppointmentArgs(it, null, null, null) }
    }

    /**
     * False while no record is loaded, and also when the record has no clinic, whatever the config
     * flag says.
     */
    override fun isAppointmentAllowed(): Boolean {
        return recordModel?.clinicId != null &&
                jsonConfig.isShowAppointmentInGarnezo
    }

    /**
     * With a loaded record whose file list is non-null, all its file ids are returned, even an
     * empty array for an empty list. Only when the record or its list is null does the single
     * selected id become the result.
     */
    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        return recordModel?.files?.map { it.id }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    fun isCommentsAllowed(): Boolean {
        return commentsAllowed
    }

    fun openAnalysis() {
        // Passes the current medicalDataId on; nothing happens if no view is attached.
        view?.showMedicalData(medicalDataId)
    }
}
