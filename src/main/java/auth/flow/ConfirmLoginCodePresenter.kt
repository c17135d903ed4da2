/*
 * Confirms a login with an emailed or texted code. A successful AuthUsecases result stores the
 * user id, owner id and auth token, then records whether any terms are still not accepted. The
 * result is kept in response, saved to and restored from state under one key. On completion it
 * chooses the next screen from the terms flag and the forced-password flag. setLogin must be
 * called before the view becomes ready or a code is submitted, because both use the stored login.
 */
package auth.flow

import actions.ActionProcessor
import api.ApiException
import domain.AuthUsecases
import me.ondoc.data.models.local.LocalResponseUserModel
import mvp.ResponsePresenter
import persistence.KeyValueStorage
import session.UserLoggedIdStore

class ConfirmLoginCodePresenter<View : ConfirmLoginCodeView>(
        private val storage: KeyValueStorage,
        private val userIdStore: UserLoggedIdStore,
        private val usecases: AuthUsecases,
        actionProcessor: ActionProcessor
) : ResponsePresenter<View, LocalResponseUserModel>(actionProcessor), ConfirmLoginCodeContract<View> {

    companion object

    private var response: LocalResponseUserModel? = null
    private var termsMissing = false
    private var login = ""

    /**
     * The side effects run inside map, once per emitted user. The terms check blocks on the first
     * emission of getNotAcceptedTerms on whatever thread map runs.
     */
    private fun submitCode(login: String, confirmationCode: String) {
        view?.showProgress()
        val source = usecases.confirmLoginCode(login, confirmationCode)
                .map { userModel ->
                    val (token, id) = userModel
                    userIdStore.setUserLoggedId(id)
                    storage.putLong("consts::owner_user_id", id)
                    storage.putString("consts::auth_token", token)

                    // termsMissing becomes true only when the returned terms are null.
                    termsMissing = usecases.getNotAcceptedTerms().blockingFirst().terms == null
                    userModel
                }
        addDisposable(subscribe(source, this))
    }

    /**
     * Uses the login from setLogin, or an empty string if it was never set.
     */
    override fun submitCode(code: String) {
        submitCode(login, code)
    }

    /**
     * Errors go straight to the view; super.handleError is not called.
     */
    override fun handleError(error: Throwable) {
        view?.showError(error)
    }

    override fun onRetry() {
        view?.showProgress()
        subscribeTo(createSource(), this)
    }

    override fun onNext(result: LocalResponseUserModel) {
        response = result
    }

    override fun getState(): HashMap<String, Any?> {
        val state = super.getState()
        state["RESPONSE_OUT_STATE"] = response
        return state
    }

    /**
     * A completion with no stored response is turned into ApiException(1500). The branch order
     * decides the screen. When terms were returned (termsMissing false), password change opens
     * whatever the forced flag says. With null terms, forced true opens forced change, and forced
     * false opens the main screen.
     */
    override fun onComplete() {
        if (response != null) {
            super.onComplete()
            val model = response ?: return

            when {
                !termsMissing -> view?.openPasswordChange()
                model.isForcedPasswordChange -> view?.openForcedPasswordChange()
                else -> view?.openMainScreen()
            }
        } else {
            onError(ApiException(1500))
        }
    }

    /**
     * A null state map leaves the current response untouched. The key must match the one written
     * in getState.
     */
    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        if (state != null) {
            response = state["RESPONSE_OUT_STATE"] as LocalResponseUserModel?
        }
    }

    fun setLogin(login: String) {
        this.login = login
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val login = this.login
        // A login containing "@" is treated as an email address.
        view?.showLoginPrompt(login, login.contains("@"))
    }
}
