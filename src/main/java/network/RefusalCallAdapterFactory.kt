package network

import api.toApiException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.SkipCallbackExecutor

/**
 * Put before the other call adapters: every request's refusal, Rx and suspend alike, reaches its
 * caller as an [api.ApiException] with the server's message. An endpoint that answers a plain
 * [Call] (not a suspend one) or, suspended, a [Response] reads its answer itself.
 */
object RefusalCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) == Call::class.java && annotations.none { it is SkipCallbackExecutor }) return null
        @Suppress("UNCHECKED_CAST")
        val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> by next {
            override fun adapt(call: Call<Any>): Any = next.adapt(RefusalCall(call))
        }
    }

    /** Whether the suspend endpoint that made [request] answers a [Response]. */
    fun answersResponse(request: okhttp3.Request): Boolean {
        val continuation = request.tag(Invocation::class.java)?.method()?.genericParameterTypes?.lastOrNull() as? ParameterizedType ?: return false
        val answer = continuation.actualTypeArguments[0].let { (it as? WildcardType)?.lowerBounds?.firstOrNull() ?: it }
        return getRawType(answer) == Response::class.java
    }
}

/** The call whose refused answer fails as an [api.ApiException]. */
private class RefusalCall<T>(private val call: Call<T>) : Call<T> by call {
    private fun Response<T>.refused() = !isSuccessful && !RefusalCallAdapterFactory.answersResponse(raw().request)

    override fun execute(): Response<T> = call.execute().also { if (it.refused()) throw HttpException(it).toApiException() }

    override fun enqueue(callback: Callback<T>) = call.enqueue(object : Callback<T> by callback {
        override fun onResponse(call: Call<T>, response: Response<T>) =
            if (!response.refused()) callback.onResponse(this@RefusalCall, response)
            else callback.onFailure(this@RefusalCall, HttpException(response).toApiException())
    })

    override fun clone(): Call<T> = RefusalCall(call.clone())
}
