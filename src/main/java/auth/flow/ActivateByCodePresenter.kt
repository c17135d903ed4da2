/*
 * Drives the account activation screen. When the view is ready, it shows the owner's email, or
 * else their phone, and sets the stored "confirm_code_step" flag to true. The entered code goes to
 * patientEndpoints.activateUserByCode, wrapped as a Flowable. On completion it opens either the
 * main screen or terms acceptance and sets the flag back to false. The realm handle is shared by
 * all lookups and is closed in destroy.
 */
package auth.flow

import actions.ActionProcessor
import analytics.Analytics
import delegates.OwnerUserIdDelegates
import di.ComponentsHolder
import domain.FlowableAdapter
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.UserModel
import presentation.BasePresenter
import persistence.KeyValueStorage

class ActivateByCodePresenter<View : ActivateByCodeView>(
        private val storage: KeyValueStorage,
        processor: ActionProcessor
) : BasePresenter<View, Unit>(processor), LoginContract<View> {

    private val realm by f1_2.c()

    private val ownerUserId by OwnerUserIdDelegates.create(storage)
    private val patientEndpoints = ComponentsHolder.patientEndpoints

    /**
     * The email is used only when hasEmail finds it non-empty. Otherwise the phone from the same
     * owner record is used, or an empty string when the record or phone is absent.
     */
    private fun getContact() = if (hasEmail())
        findUser(realm, ownerUserId)?.email!!
    else
        PatientModel.findById<PatientModel>(realm, ownerUserId)?.phone.orEmpty()

    /**
     * Each error is logged to Analytics with its message text and also dismisses the progress
     * shown by submitCode or onRetry.
     */
    override fun handleError(error: Throwable) {
        super.handleError(error)
        Analytics.logEvent("Error view", mapOf("error text" to error.message.toString()))
        view?.hideProgress()
    }

    /**
     * Retry resubscribes to the base class's createSource rather than repeating submitCode, so no
     * code is passed here.
     */
    override fun onRetry() {
        view?.showProgress()
        subscribeTo(createSource(), this)
    }

    override fun onNext(result: Unit) = Unit

    override fun submitCode(code: String) {
        view?.showProgress()

        val source = patientEndpoints.activateUserByCode(code).toFlowable()

        addDisposable(subscribe(FlowableAdapter.adapt(source), this))
    }

    /**
     * False when the owner record is missing, the email is null, or the email is empty.
     */
    fun hasEmail() = findUser(realm, ownerUserId)?.email?.isNotEmpty() == true

    /**
     * A missing owner record counts as no forced password change.
     */
    fun isPasswordChangeForced(): Boolean = findUser(realm, ownerUserId)?.isForcedPasswordChange
            ?: false

    fun findUser(realm: u0_2, userId: Long): UserModel? = PatientModel.findById(realm, userId)

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun onComplete() {
        super.onComplete()
        Analytics.trackEvent("Registration code enter success")
        view?.hideProgress()

        // A forced password change sends the user to terms acceptance; otherwise the main screen
        // opens.
        if (!isPasswordChangeForced())
            view?.showMainScreen()
        else
            view?.showTermsAccept()

        // This is cleared only after a successful activation, so the marker set in viewIsReady
        // stays true while the code step is unfinished.
        storage.putBoolean("consts::confirm_code_step", false)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        view?.showLoginPrompt(getContact(), hasEmail())
        storage.putBoolean("consts::confirm_code_step", true)
    }
}
