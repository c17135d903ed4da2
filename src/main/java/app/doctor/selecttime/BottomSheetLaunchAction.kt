package app.doctor.selecttime

import e1.a3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Work runs in a new coroutine in scope, so invoke returns at once and the caller never waits for
 * sheet.k().
 */
class BottomSheetLaunchAction(
    val scope: CoroutineScope,
    val sheet: a3_2
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheet.hide() }
    }
}
