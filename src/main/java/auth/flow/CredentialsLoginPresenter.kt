/*
 * Signs in with the stored login and password through AuthUsecases, dropping the result to Unit.
 * The terms-not-accepted API error is routed to onTermsNotAccepted.
 */
package auth.flow

import actions.ActionProcessor
import api.ApiErrorType
import api.ApiException
import domain.AuthUsecases
import errors.ErrorCodes
import io.reactivex.Flowable
import signin.LoginBasePresenter
import signin.ResendCodeContract

class CredentialsLoginPresenter<View>(
        private val usecases: AuthUsecases,
        actionProcessor: ActionProcessor
) : LoginBasePresenter<View>(actionProcessor), ResendCodeContract {

    private var login: String = ""
    private var password: String = ""

    override fun handleError(error: Throwable) {
        // Only an ApiException whose code matches TERMS_NOT_ACCEPTED is diverted; every other
        // error uses the base handling.
        if (error is ApiException && error.code == ErrorCodes.codeOf(ApiErrorType.TERMS_NOT_ACCEPTED))
            onTermsNotAccepted()
        else
            super.handleError(error)
    }

    override fun createRequest(): Flowable<Unit> {
        return usecases.signIn(login, password)
                .map { }
    }

    /**
     * Call this before the request is created; otherwise both values are empty strings.
     */
    fun setCredentials(login: String, password: String) {
        this.login = login
        this.password = password
    }
}
