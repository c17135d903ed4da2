package esia

import api.ApiException
import me.ondoc.data.models.local.LocalResponseUserModel
import pincode.PinStorage
import presentation.BasePresenter
import processing.ActionProcessor
import session.UserLoggedIdStore

/**
 * Signs in with the state-services code. The server answers with the session of the linked
 * account, or 409 (an account with the same phone exists, its login in the "login" field), or 404
 * (no account yet: it is registered).
 */
class EsiaAccessDelegate<View>(
    private val accessRepository: EsiaAccessRepository,
    private val userLoggedIdStore: UserLoggedIdStore,
    esiaRepository: EsiaRepository,
    private val pinCodeStorage: PinStorage,
    processor: ActionProcessor,
) : BasePresenter<View, LocalResponseUserModel>(processor) {

    private var code = ""
    private val esiaView: EsiaAuthView? get() = view as? EsiaAuthView

    fun access(code: String) {
        this.code = code
        esiaView?.showLoading(true)
        subscribeTo(accessRepository.access(code), this)
    }

    override fun onNext(result: LocalResponseUserModel) {
        userLoggedIdStore.setUserLoggedId(result.id)
        // Signing in stands for this run's PIN entry.
        pinCodeStorage.savePinEntered()
    }

    override fun onComplete() {
        esiaView?.showLoading(false)
        esiaView?.showMainScreen()
    }

    override fun handleError(error: Throwable) {
        esiaView?.showLoading(false)
        val login = (error as? ApiException)?.fieldErrors?.get("login")?.firstOrNull()
        when {
            error is ApiException && error.code == 409 && login != null -> esiaView?.showAccountExists(login)
            error is ApiException && error.code == 404 -> esiaView?.showRegistrationRequired(code)
            else -> super.handleError(error)
        }
    }
}
