package account

import accountsecurity.AutoDeletionView
import accountsecurity.TwoFactorView
import di.ComponentsHolder
import io.reactivex.Flowable
import io.realm.f1_2
import me.ondoc.data.models.PatientModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import security.AutoDeleteStatus
import security.PatientSecurityView
import session.UserLoggedIdStore

/** The account's security settings as the server keeps them. */
class SecurityInfo(
    val email: String? = null,
    val phone: String? = null,
    val isPhoneVerified: Boolean = false,
    val isTwoFactorEnabled: Boolean = false,
    val autoDeleteStatus: AutoDeleteStatus = AutoDeleteStatus.NEVER,
)

/**
 * Shows the account's contacts, two-factor state and auto-deletion period (loaded when the screen
 * first shows, and by [reload]); opens their editing; removes a contact. While a request runs the
 * screen is locked. The phone's verification is kept with the signed-in patient, which the
 * two-factor switch reads. [usecases] are the app's use cases; the settings go through the
 * patient endpoints.
 */
class PatientSecurityDelegate<V>(
    private val userLoggedIdStore: UserLoggedIdStore,
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, SecurityInfo>(processor) {

    private val endpoints get() = ComponentsHolder.patientEndpoints
    private val securityView: TwoFactorView? get() = view as? TwoFactorView
    private var info: SecurityInfo? = null

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val shown = info
        if (shown == null) reload() else show(shown)
    }

    fun reload() = run(endpoints.getSecurity().toFlowable())

    fun removeEmail() = run(endpoints.removeEmail().toFlowable().flatMap { endpoints.getSecurity().toFlowable() })

    fun removePhone() = run(endpoints.removePhone().toFlowable().flatMap { endpoints.getSecurity().toFlowable() })

    fun onEditEmailClick() = securityView?.openEmailEdit()

    fun onEditPhoneClick() = (view as? PatientSecurityView)?.openPhoneEdit()

    fun onEditPasswordClick() = securityView?.openChangePassword()

    fun onPinCodeClick() = securityView?.openPinCodeSettings()

    fun onDeleteAccountClick() = securityView?.openAccountManagement()

    fun onAutoDeleteStatusClick() {
        (view as? AutoDeletionView)?.showStatusChooser(info?.autoDeleteStatus ?: AutoDeleteStatus.NEVER)
    }

    private fun run(request: Flowable<SecurityInfo>) {
        securityView?.setLocked(true)
        addDisposable(subscribe(request, this))
    }

    override fun onNext(result: SecurityInfo) {
        info = result
        f1_2.b().use { realm ->
            realm.executeTransaction {
                PatientModel.findById<PatientModel>(it, userLoggedIdStore.loggedUserId())?.isPhoneVerified = result.isPhoneVerified
            }
        }
    }

    override fun onComplete() {
        securityView?.setLocked(false)
        info?.let(::show)
    }

    override fun handleError(error: Throwable) {
        securityView?.setLocked(false)
        super.handleError(error)
    }

    private fun show(info: SecurityInfo) {
        val view = securityView ?: return
        view.setEmail(info.email.orEmpty())
        view.setPhone(info.phone.orEmpty())
        // A contact may go only while the other one stays to sign in with.
        view.setEditButtonsVisible(!info.email.isNullOrEmpty() && !info.phone.isNullOrEmpty())
        view.setTwoFactorChecked(info.isTwoFactorEnabled)
        (this.view as? AutoDeletionView)?.showAutoDeleteStatus(info.autoDeleteStatus)
    }
}
