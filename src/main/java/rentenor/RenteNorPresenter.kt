/*
 * Holds the four delegates of the consultation screen, and the fragment calls whichever one owns
 * an action. The consultation delegate also serves as both the details-navigation delegate and the
 * appointment delegate. Id changes are fanned out to each inherited delegate that accepts them.
 */
package rentenor

import actions.ActionProcessor
import app.garnezo.consultation.ConsultationPresenter
import app.garnezo.consultation.ConsultationView
import files.FileHandlerDelegate
import auth.flow.LogoutPresenter
import garnezo.AppointmentActions
import garnezo.DigitalSignatureDelegate
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import app.garnezo.GarneZoDelegateHost
import mvp.BasePresenter
import repository.AppRouter
import app.analytics.PreviousScreen
import user.UserIdProvider

class RenteNorPresenter(
    previousScreen: PreviousScreen?,
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<Any>(), GarneZoDelegateHost<Any> {

    /**
     * Both overridden delegate properties below return this same instance, so navigation and
     * appointment calls share its state.
     */
    val renteNorDelegate: ConsultationPresenter<ConsultationView> = ConsultationPresenter(userLoggedIdProvider, usecases, previousScreen, processor)
    val digitalSignatureDelegate: DigitalSignatureDelegate<Any> = DigitalSignatureDelegate(usecases, processor)
    val fileHandlerDelegate: FileHandlerDelegate<Any> = FileHandlerDelegate()
    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate
        get() = renteNorDelegate

    override val medDataAppointmentDelegate: AppointmentActions
        get() = renteNorDelegate

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        // Passes the id to each entry of the inherited delegates collection that implements
        // MedDataIdSetter, and does nothing if none does. setMedicalRecordId works the same way
        // for record ids.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        delegates.filterIsInstance<MedRecordIdSetter>().forEach { it.setMedicalRecordId(medicalRecordId) }
    }
}
