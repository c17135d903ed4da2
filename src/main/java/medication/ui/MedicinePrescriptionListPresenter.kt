/*
 * Bundles three collaborators built from one user id provider, router and processor: the
 * prescriptions list delegate filtered by status (default "active"), the intake updater, and the
 * logout presenter. The view calls these fields directly, and performLogout only forwards to the
 * logout presenter.
 */
package medication.ui

import intake.UpdateMedicationIntake
import auth.flow.LogoutPresenter
import medicinelist.MedicinePrescriptionsDelegate
import mvp.BasePresenter
import processing.ActionProcessor
import session.UserIdProvider
import repository.AppRouter

class MedicinePrescriptionListPresenter(
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor,
    status: String = "active",
) : BasePresenter<Any>() {

    val medicinePrescriptionsDelegate =
        MedicinePrescriptionsDelegate(
            userLoggedIdProvider,
            usecases,
            processor,
            status
        )
    val updateMedicationIntake: UpdateMedicationIntake<Any> =
        UpdateMedicationIntake(userLoggedIdProvider, usecases, processor)
    val logout: LogoutPresenter<Any> =
        LogoutPresenter(usecases, processor)

    override fun performLogout() {
        logout.onPerformLogout()
    }
}
