package network

import api.toApiException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.SkipCallbackExecutor

/**
 * Put before the other call adapters: every request's refusal, Rx and suspend alike, reaches its
 * caller as an [api.ApiException] with the server's message. An endpoint that answers a plain
 * [Call] (not a suspend one) reads its answer itself.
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
}

/** The call whose refused answer fails as an [api.ApiException]. */
private class RefusalCall<T>(private val call: Call<T>) : Call<T> by call {
    override fun execute(): Response<T> = call.execute().also { if (!it.isSuccessful) throw HttpException(it).toApiException() }

    override fun enqueue(callback: Callback<T>) = call.enqueue(object : Callback<T> by callback {
        override fun onResponse(call: Call<T>, response: Response<T>) =
            if (response.isSuccessful) callback.onResponse(this@RefusalCall, response)
            else callback.onFailure(this@RefusalCall, HttpException(response).toApiException())
    })

    override fun clone(): Call<T> = RefusalCall(call.clone())
}
