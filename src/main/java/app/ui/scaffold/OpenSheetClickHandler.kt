package app.ui.scaffold

import androidx.compose.material3.ExperimentalMaterial3Api
import e1.a3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class OpenSheetClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: a3_2
) : () -> Unit
{
    public fun launchOpenSheet() {
        // Each click launches a separate coroutine. Repeated clicks are not merged.
        scope.launch {
            sheetState.show()
        }
    }

    override fun invoke() {
        launchOpenSheet()
    }
}
