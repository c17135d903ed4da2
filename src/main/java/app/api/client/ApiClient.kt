package app.api.client

import com.google.android.gms.common.annotation.KeepForSdk
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.HasApiKey
import com.google.android.gms.tasks.Task

/**
 * Client for initialization and execution requests.
 *
 * Use [ApiClientProvider.createApiClient] to create an instance.
 */
@KeepForSdk
interface ApiClient : HasApiKey<Api.ApiOptions.NoOptions> {

    /**
     * Sends an initialization request.
     *
     * @param initRequest Initialization request.
     * @return Task that completes with initialization response.
     */
    fun init(initRequest: InitRequest): Task<InitResponse>

    /**
     * Sends an execution request.
     *
     * @param executeRequest Execution request.
     * @return Task that completes with execution response.
     */
    fun execute(executeRequest: ExecuteRequest): Task<ExecuteResponse>
}
