/*
 * Carries activity-style results (result code plus Intent) between Compose back stack entries
 * through their SavedStateHandles. deliverResult runs on the screen that produces the result and
 * writes a ResultHolder into the previous entry's state, tagged with the source destination and
 * key from the current entry. setResultHandler runs on the receiving screen; it collects its own
 * entry's state flow, clears each result and forwards it.
 */
package navigation.ui

import android.content.Intent
import androidx.navigation.NavHostController
import destinations.sourceKeyOf
import app.fragment.base.ActivityResultReceiver
import app.fragment.base.HostComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.core.navigation.Destination

class LegacyActivityResultInteropImpl : HostComponents {

    override var navController: NavHostController? = null

    /**
     * Computed once on first read; if navController is still null then, this stays null even after
     * a controller is set.
     */
    override val activityResultInterop: ActivityResultReceiver? by lazy {
        navController?.let { hostNavController ->
            object : ActivityResultReceiver {
                override fun deliverResult(resultCode: Int, data: Intent?) {
                    // Writes to the entry below the current one. Nothing is stored when there is
                    // no previous entry or sourceKeyOf yields null.
                    hostNavController.previousBackStackEntry
                        ?.savedStateHandle
                        ?.let { savedStateHandle ->
                            hostNavController.currentBackStackEntry
                                ?.sourceKeyOf()
                                ?.let { pair ->
                                    val sourceDestination = pair.first
                                    val resultKey = pair.second
                                    // Storing here emits on the state flow that the previous
                                    // screen's handler collects, and it replaces any result not
                                    // yet delivered.
                                    savedStateHandle["ACTIVITY_RESULT_INTEROP"] =
                                        ResultHolder(resultCode, data, sourceDestination, resultKey)
                                }
                        }
                }

                override fun setResultHandler(
                    lifecycleScope: CoroutineScope,
                    onResult: (Int, Intent?, Destination, Long?) -> Unit,
                ) {
                    // Listens on the current entry's state, where the screen above writes.
                    // Launches nothing when there is no current entry. A delivered result is
                    // cleared from the state, so a collector started later does not get it again.
                    val savedStateHandle = hostNavController.currentBackStackEntry?.savedStateHandle
                    hostNavController
                        .currentBackStackEntry
                        ?.savedStateHandle
                        ?.getStateFlow<ResultHolder?>("ACTIVITY_RESULT_INTEROP", null)
                        ?.filterNotNull() // skips the initial value until a result is stored
                        ?.onEach { result ->
                            savedStateHandle?.set("ACTIVITY_RESULT_INTEROP", null)
                            // The key is cleared before the callback runs, so the flow's next
                            // emission is null, which filterNotNull drops.
                            onResult(result.code, result.data, result.sourceDestination, result.resultKey)
                        }
                        ?.launchIn(lifecycleScope)
                }
            }
        }
    }
}
