/*
 * Holds the delegates that the doctor privacy screen calls directly: list and privacy changes,
 * sharing reset, and logout. All three are built from the same use cases and processor. The user
 * id provider goes only to privacyDelegate, and the events dispatcher only to the reset delegate.
 */
package doctor.privacy

import doctorprofile.DoctorProfileEventsDispatcher
import doctors.DoctorResetSharingDelegate
import doctors.PrivacyDelegate
import repository.AppRouter
import auth.flow.LogoutPresenter
import mvp.BasePresenter
import processing.ActionProcessor
import session.UserIdProvider

class DoctorPrivacyPresenter(
        doctorProfileEventsDispatcher: DoctorProfileEventsDispatcher,
        userLoggedIdProvider: UserIdProvider,
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<Any>() {

    val privacyDelegate: PrivacyDelegate<Any> = PrivacyDelegate(userLoggedIdProvider, usecases, processor)

    val doctorResetSharingDelegate: DoctorResetSharingDelegate<Any> = DoctorResetSharingDelegate(doctorProfileEventsDispatcher, usecases, processor)

    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override fun performLogout() {
        this.logoutDelegate.onPerformLogout()
    }

}
