package app.api.client

import android.content.Context
import clientimpl.ApiClientImpl
import com.google.android.gms.common.annotation.KeepForSdk

/**
 * Provides access to [ApiClient] instances.
 */
@KeepForSdk
object ApiClientProvider {

    /**
     * Creates an instance of [ApiClient].
     */
    @JvmStatic
    fun createApiClient(context: Context): ApiClient {
        // Each call builds a new client, and nothing here caches or shares instances.
        return ApiClientImpl(context)
    }
}
