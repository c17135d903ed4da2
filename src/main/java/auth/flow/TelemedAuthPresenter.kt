package auth.flow

import delegates.OwnerUserIdDelegates
import io.realm.Realm
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.UserModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import storage.KeyValueStorage

/**
 * Accepts the agreement version set with [setAgreementCode] for the signed-in user, when [start]
 * is called, and says where the user goes next.
 */
class TelemedAuthPresenter<View>(
    chest: KeyValueStorage,
    private val usecases: AppRouter,
    private val isTelemedAuth: Boolean,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor) {

    private val ownerUserId by OwnerUserIdDelegates.create(chest)
    private var agreementCode: String? = null
    private var finishOnConfirm = false

    private val registrationView: RegistrationView? get() = view as? RegistrationView

    fun setAgreementCode(code: String) {
        agreementCode = code
    }

    /** Whether accepting closes this screen, for a flow that goes on elsewhere. */
    fun setFinishOnConfirm(finishOnConfirm: Boolean) {
        this.finishOnConfirm = finishOnConfirm
    }

    /**
     * Accepts the agreement; nothing happens before its text (and code) has loaded. Without a
     * signed-in user the sign-in comes first when [isTelemedAuth] (the agreement was read before
     * signing in); otherwise the terms are loaded again.
     */
    override fun start() {
        val code = agreementCode ?: return
        if (ownerUserId == -1L) {
            if (isTelemedAuth) registrationView?.showTelemedLogin() else registrationView?.showOwnerMissing()
            return
        }
        subscribeTo(usecases.acceptTerms(code), this)
    }

    override fun onNext(result: Unit) = Unit

    override fun onComplete() {
        val forcedPasswordChange = Realm.getDefaultInstance().use { realm ->
            PatientModel.findById<UserModel>(realm, ownerUserId)?.isForcedPasswordChange == true
        }
        when {
            finishOnConfirm -> registrationView?.showTelemedFlow()
            forcedPasswordChange -> registrationView?.showPasswordChange()
            else -> registrationView?.showMainScreen()
        }
    }
}
