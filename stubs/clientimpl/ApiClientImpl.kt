// Stands in for the Play service client behind app.api.client.ApiClient (a remote Google Play
// service, not to be had here): each request is answered at once on this device.
package clientimpl

import android.content.Context
import app.api.client.ApiClient
import app.api.client.ExecuteRequest
import app.api.client.ExecuteResponse
import app.api.client.InitRequest
import app.api.client.InitResponse
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ApiClientImpl(private val context: Context) : ApiClient {

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> =
        ApiKey.getSharedApiKey(API, Api.ApiOptions.NO_OPTIONS, context.packageName)

    override fun init(initRequest: InitRequest): Task<InitResponse> = Tasks.forResult(InitResponse())

    override fun execute(executeRequest: ExecuteRequest): Task<ExecuteResponse> = Tasks.forResult(ExecuteResponse())

    private companion object {
        val API = Api("ApiClient.API", object : Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, Api.ClientKey())
    }
}
