/*
 * Suspend function object that shows the held sheet state when invoked with any coroutine scope.
 */
package app.doctor.selecttime

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

class BottomSheetDismissEffect(
    val sheet: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheet.show()
    }
}
