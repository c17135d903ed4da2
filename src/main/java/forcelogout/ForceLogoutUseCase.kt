package forcelogout

import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AppRouter
import session.UserLoggedIdStore

/** Ends the session here after the server closed it. */
fun interface ForceLogoutUseCase {
    suspend operator fun invoke()
}

/**
 * Drops what the app keeps of the session: the sign-in part's kept session and token (through
 * [AppRouter.logout], when sign-in is there) and the signed-in user.
 */
class ForceLogout(
    private val appRouter: AppRouter?,
    private val userLoggedIdStore: UserLoggedIdStore,
) : ForceLogoutUseCase {
    override suspend fun invoke() {
        val logout: Flowable<Unit>? = appRouter?.logout()
        if (logout != null) {
            withContext(Dispatchers.IO) { logout.onErrorReturnItem(Unit).blockingSubscribe() }
        }
        userLoggedIdStore.clearUserLoggedId()
    }
}
