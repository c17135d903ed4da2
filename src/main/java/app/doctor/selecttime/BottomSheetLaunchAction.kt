/*
 * Zero-argument callback that hides the held sheet by launching a coroutine in the held scope.
 */
package app.doctor.selecttime

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetLaunchAction(
    val scope: CoroutineScope,
    val sheet: SheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheet.hide() }
    }
}
