/*
 * Hosts the delegates of the note details screen and exposes them to the fragment. One
 * NotePresenter, built from the note type and previous screen, serves as the details, navigation
 * and appointment delegate. Id setters are fanned out to every registered delegate that accepts
 * them.
 */
package note.details

import repository.AppRouter
import files.FileHandlerDelegate
import auth.flow.LogoutPresenter
import app.garnezo.GarneZoDelegateHost
import garnezo.AppointmentActions
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import model.NoteType
import mvp.BasePresenter
import medical.note.NotePresenter
import medical.note.NoteView
import processor.ActionProcessor
import app.analytics.PreviousScreen
import user.UserIdProvider

public class NoteDetailsPresenter(
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
    noteType: NoteType,
    previousScreen: PreviousScreen?
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    /**
     * Created once per presenter and returned by both goToMedDataDetailsDelegate and
     * medDataAppointmentDelegate.
     */
    public val noteDetailsDelegate: NotePresenter<NoteView> =
        NotePresenter(userLoggedIdProvider, noteType, usecases, previousScreen, processor)
    public val fileHandlerDelegate: FileHandlerDelegate<Any> = FileHandlerDelegate()
    public val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = noteDetailsDelegate

    override fun setMedicalDataId(medicalDataId: Long) {
        // Only entries of delegates implementing MedDataIdSetter receive the id; if none match,
        // the call does nothing.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        // Same fan-out as above, filtered by MedRecordIdSetter instead.
        delegates.filterIsInstance<MedRecordIdSetter>().forEach { it.setMedicalRecordId(medicalRecordId) }
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override val medDataAppointmentDelegate: AppointmentActions
        get() = noteDetailsDelegate
}
