/*
 * Plain presenter that writes the given user id into UserLoggedIdStore as the logged-in id.
 */
package app.navigation

import presentation.PlainPresenter
import session.UserLoggedIdStore

class UserIdPresenter<View> internal constructor(
    private val userLoggedIdStore: UserLoggedIdStore
) : PlainPresenter<View>(), TaggedViewContract<View> {

    fun setUserId(userId: Long) {
        userLoggedIdStore.setUserLoggedId(userId)
    }
}
