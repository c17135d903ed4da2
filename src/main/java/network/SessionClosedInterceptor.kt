package network

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import logoutevents.LogoutEventsSource
import okhttp3.Interceptor
import okhttp3.Response
import session.UserIdProvider

/**
 * Watches the server's answers while a user is signed in: a 401 then means the server closed the
 * session, and [forceLogoutTrigger] emits that user's ID. A 401 with nobody signed in (a wrong
 * password) is the sign-in's own answer.
 */
class SessionClosedInterceptor(private val userIdProvider: UserIdProvider) : Interceptor, LogoutEventsSource {

    private val closed = MutableSharedFlow<Long>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val forceLogoutTrigger: Flow<Long> = closed

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val userId = userIdProvider.currentUserId()
        if (response.code == 401 && userId != -1L) {
            closed.tryEmit(userId)
        }
        return response
    }
}
