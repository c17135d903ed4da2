/*
 * Builds four delegates from the constructor's dependencies and exposes them to the delegate host.
 * The checkup delegate serves as both the host's record-navigation delegate and its appointment
 * delegate. Logout is forwarded to the logout delegate. Medical data and record ids are pushed to
 * every entry of the inherited delegates list that implements the matching setter interface.
 */
package dental.checkup.details

import app.analytics.PreviousScreen
import app.garnezo.GarneZoDelegateHost
import auth.flow.LogoutPresenter
import files.FileHandlerDelegate
import garnezo.AppointmentActions
import garnezo.DigitalSignatureDelegate
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import mvp.BasePresenter
import pelneza.PelneZaMvpView
import pelneza.PelneZaScreenPresenter
import processing.ActionProcessor
import repository.AppRouter
import user.UserIdProvider

/**
 * Holds the dental checkup screen's delegates; the checkup delegate opens linked records and books
 * appointments.
 */
class PelneZaPresenter(
    previousScreen: PreviousScreen?,
    provider: UserIdProvider,
    router: AppRouter,
    actionProcessor: ActionProcessor,
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    val pelneZaDetailsDelegate: PelneZaScreenPresenter<PelneZaMvpView> = PelneZaScreenPresenter(provider, router, previousScreen, actionProcessor)
    val digitalSignatureDelegate: DigitalSignatureDelegate<Any> = DigitalSignatureDelegate(router, actionProcessor)
    val fileHandlerDelegate: FileHandlerDelegate<Any> = FileHandlerDelegate()
    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(router, actionProcessor)

    /**
     * Both this and medDataAppointmentDelegate return the same checkup delegate instance, so
     * navigation and booking work on one shared state.
     */
    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = pelneZaDetailsDelegate

    override val medDataAppointmentDelegate: AppointmentActions
        get() = pelneZaDetailsDelegate

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        // Delegates that do not implement MedDataIdSetter are skipped. If none match, the id goes
        // nowhere.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        // Same fan-out as setMedicalDataId, but filtered on MedRecordIdSetter.
        delegates.filterIsInstance<MedRecordIdSetter>().forEach { it.setMedicalRecordId(medicalRecordId) }
    }
}
