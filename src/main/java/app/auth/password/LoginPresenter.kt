package app.auth.password

import auth.flow.PasswordLoginContract
import auth.flow.LoginInputContract
import auth.flow.PasswordLoginView
import auth.flow.PasswordLoginPresenter
import auth.flow.ResetPasswordPresenter
import app.navigation.items.AppStatusPresenter
import app.navigation.items.AppStatusView
import storage.KeyValueStorage
import actions.ActionProcessor
import mvp.BaseStatefulPresenter
import session.UserLoggedIdStore
import pincode.PinStorage
import repository.AppRouter

class LoginPresenter(
    chest: KeyValueStorage,
    userLoggedIdStore: UserLoggedIdStore,
    usecases: AppRouter,
    processor: ActionProcessor,
    pinCodeStorage: PinStorage,
) : BaseStatefulPresenter<Any?>() {

    /**
     * usecases fills two constructor parameters, so one AppRouter serves both roles. The view type
     * is PasswordLoginView, not Any?.
     */
    val loginDelegate = PasswordLoginPresenter<PasswordLoginView>(
        chest, userLoggedIdStore, usecases, usecases, pinCodeStorage, processor,
    )

    val restorePasswordDelegate = ResetPasswordPresenter<Any?>(usecases, processor)

    val appUpdateVersionDelegate = AppStatusPresenter<AppStatusView>(usecases, processor)

    // Passes the login on to every delegate that accepts one.
    fun setLogin(login: String) {
        // A delegate implementing both contracts gets setLogin twice; delegates implementing
        // neither are skipped.
        for (delegate in getDelegates()) {
            (delegate as? PasswordLoginContract)?.setLogin(login)
            (delegate as? LoginInputContract)?.setLogin(login)
        }
    }
}
