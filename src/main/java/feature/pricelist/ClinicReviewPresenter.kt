/*
 * Holds the two delegates used by ClinicReviewFragment: a review delegate that receives the clinic
 * id and the review data, and a logout delegate that performLogout forwards to. Both are built
 * from the same use cases and action processor.
 */
package feature.pricelist

import actions.ActionProcessor
import app.clinic.view.ReviewPresenter
import app.clinic.view.ReviewView
import auth.flow.LogoutPresenter
import mvp.BasePresenter
import repository.AppRouter
import user.UserIdProvider

class ClinicReviewPresenter(
        userLoggedIdProvider: UserIdProvider,
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<Any>() {

    val clinicReviewDelegate: ReviewPresenter<ReviewView> = ReviewPresenter(userLoggedIdProvider, usecases, processor)

    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
