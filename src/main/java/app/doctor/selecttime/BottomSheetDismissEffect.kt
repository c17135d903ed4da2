package app.doctor.selecttime

import e1.a3_2
import kotlinx.coroutines.CoroutineScope

class BottomSheetDismissEffect(
    val sheet: a3_2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This runs in the caller's coroutine; the scope argument is ignored.
        sheet.show()
    }
}
