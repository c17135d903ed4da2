/*
 * Contract for delivering activity results and registering a scoped callback that receives request
 * code, data, destination and optional key.
 */
package app.fragment.base

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import me.ondoc.patient.core.navigation.Destination

interface ActivityResultReceiver {
    fun deliverResult(resultCode: Int, data: Intent?)

    fun setResultHandler(
        lifecycleScope: CoroutineScope,
        onResult: (requestCode: Int, resultData: Intent?, destination: Destination, resultKey: Long?) -> Unit
    )
}
