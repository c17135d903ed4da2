package network

import okhttp3.Interceptor
import okhttp3.Response
import repository.AuthInteractor
import storage.KeyValueStorage

/** Sends the signed-in user's session token with each request, when there is one. */
class AuthTokenInterceptor(private val storage: KeyValueStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = storage.getString(AuthInteractor.KEY_TOKEN)
            ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
