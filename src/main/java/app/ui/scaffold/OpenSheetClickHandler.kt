/*
 * Turns a SheetState into a no-argument callback that opens the sheet in the given scope.
 */
package app.ui.scaffold

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class OpenSheetClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) : () -> Unit
{
    public fun launchOpenSheet() {
        // show() suspends, so launching it lets invoke return at once.
        scope.launch {
            sheetState.show()
        }
    }

    override fun invoke() {
        launchOpenSheet()
    }
}
