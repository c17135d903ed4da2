package network

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import logoutevents.LogoutEventsSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches the server's answers to requests sent with a session: a 401 means the server closed
 * the session, and [forceLogoutTrigger] emits.
 */
class SessionClosedInterceptor : Interceptor, LogoutEventsSource {

    private val closed = MutableSharedFlow<Long>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val forceLogoutTrigger: Flow<Long> = closed

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == 401 && request.header("Authorization") != null) {
            closed.tryEmit(System.currentTimeMillis())
        }
        return response
    }
}
