package auth.flow

import me.ondoc.data.models.local.LocalResponseUserModel
import pincode.PinStorage
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserLoggedIdStore
import storage.KeyValueStorage

/**
 * Signs in with the login set before and the password typed. After the server's answer: a second
 * factor goes to the email screen, terms to accept come first, then a forced password change, else
 * the main screen. A refusal shows the server's message.
 */
class PasswordLoginPresenter<View : PasswordLoginView>(
    private val chest: KeyValueStorage,
    private val userLoggedIdStore: UserLoggedIdStore,
    private val usecases: AppRouter,
    private val termsUsecases: AppRouter,
    private val pinCodeStorage: PinStorage,
    processor: ActionProcessor,
) : BasePresenter<View, LocalResponseUserModel>(processor), PasswordLoginContract<View> {

    private var login = ""
    private var loginType = ""
    private var user: LocalResponseUserModel? = null
    private var termsToAccept = false

    override fun setLogin(login: String) {
        this.login = login
    }

    /** How the login was entered (phone or email), as the screen names it. */
    fun setLoginType(loginType: String) {
        this.loginType = loginType
    }

    fun submitPassword(password: String) {
        view?.showLoading(true)
        val source = usecases.signIn(login, password).map { user ->
            userLoggedIdStore.setUserLoggedId(user.id)
            if (user.twoFactorEmail == null) {
                termsToAccept = termsUsecases.getNotAcceptedTerms().blockingFirst().terms != null
            }
            user
        }
        subscribeTo(source, this)
    }

    override fun onNext(result: LocalResponseUserModel) {
        user = result
    }

    override fun onComplete() {
        val user = user ?: return
        view?.showLoading(false)
        val email = user.twoFactorEmail
        when {
            email != null -> view?.showEmail(email)
            termsToAccept -> view?.openPasswordChange()
            user.isForcedPasswordChange -> view?.openForcedPasswordChange()
            else -> {
                // Signing in with the password stands for this run's PIN entry.
                pinCodeStorage.savePinEntered()
                chest.putString(KEY_LOGIN, login)
                view?.openMainScreen()
            }
        }
    }

    override fun handleError(error: Throwable) {
        view?.showLoading(false)
        super.handleError(error)
    }

    companion object {
        /** The last login signed in with, offered again at the next sign-in. */
        const val KEY_LOGIN = "consts::last_login"
    }
}
