/*
 * Presents the extra details screen by owning one PelneZaScreenPresenter and returning that same
 * object both as the go-to-details delegate and as the appointment delegate that
 * GarneZoDelegateHost requires. Id setters fan out over the inherited `delegates` collection.
 * Detail requests go straight to the owned delegate.
 */
package dental.checkup.details

import actions.ActionProcessor
import app.analytics.PreviousScreen
import app.garnezo.GarneZoDelegateHost
import pelneza.PelneZaScreenPresenter
import garnezo.AppointmentActions
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import mvp.BasePresenter
import repository.AppRouter
import session.UserIdProvider

class PelneZaExtraDetailsPresenter(
    previousScreen: PreviousScreen?,
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<PelneZaExtraDetailsView>(), GarneZoDelegateHost<PelneZaExtraDetailsView> {

    val pelneZaExtraDetailsDelegate = PelneZaScreenPresenter<PelneZaExtraDetailsView>(
        userLoggedIdProvider,
        usecases,
        previousScreen,
        processor,
    )

    /**
     * Both getters return the same delegate instance on every call.
     */
    override val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate get() = pelneZaExtraDetailsDelegate

    override val medDataAppointmentDelegate: AppointmentActions get() = pelneZaExtraDetailsDelegate

    override fun performLogout() {}

    override fun setMedicalDataId(medicalDataId: Long) {
        // Entries that don't implement MedDataIdSetter are skipped, and an empty collection makes
        // this call a no-op.
        delegates.forEach {
            if (it is MedDataIdSetter) {
                it.setMedicalDataId(medicalDataId)
            }
        }
    }

    override fun setMedicalRecordId(medicalRecordId: Long) {
        // Entries that don't implement MedRecordIdSetter are skipped in the same way.
        delegates.forEach {
            if (it is MedRecordIdSetter) {
                it.setMedicalRecordId(medicalRecordId)
            }
        }
    }

    fun requestMedDataDetails() {
        pelneZaExtraDetailsDelegate.requestMedDataDetails()
    }
}
