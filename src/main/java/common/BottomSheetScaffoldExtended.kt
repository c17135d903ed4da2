/*
 * Wraps Material 3's BottomSheetScaffold and stacks a header above the sheet content in one
 * column. The state, peek height, container colour and main content pass through unchanged.
 */
package common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A bottom sheet scaffold whose sheet shows [sheetHeader] (what the peek height shows) above
 * [sheetContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScaffoldExtended(
    sheetContent: @Composable () -> Unit,
    scaffoldState: BottomSheetScaffoldState,
    sheetPeekHeight: Dp,
    sheetContainerColor: Color,
    sheetHeader: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    BottomSheetScaffold(
        sheetContent = {
            Column {
                // The header goes first so it sits at the sheet's top edge, which is the part left
                // showing at the peek height.
                sheetHeader()
                sheetContent()
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetContainerColor = sheetContainerColor,
        content = content,
    )
}
