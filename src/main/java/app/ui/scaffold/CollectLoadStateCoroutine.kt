/*
 * Mirrors the view model's load results into the bottom-sheet content state. On success it clears
 * focus and shows the loaded sheet. On failure it hides the sheet and clears its content.
 */
package app.ui.scaffold

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import mvi.LoadResult
import referraledit.ReferralScreenViewModel

internal suspend fun collectLoadState(
    viewModel: ReferralScreenViewModel,
    focusManager: FocusManager,
    state: MutableState<ReferralScreenViewModel.BottomSheet?>,
    sheetState: SheetState
) {
    // Collect suspends for as long as the flow is active, so this call does not return before the
    // coroutine is cancelled.
    viewModel.loadState.collect { result ->
        when (result) {
            is LoadResult.Success -> {
                focusManager.clearFocus()
                state.value = result.value
            }
            is LoadResult.Failure -> {
                // The sheet is hidden before its content is cleared
                if (sheetState.currentValue != SheetValue.Hidden) {
                    sheetState.hide()
                }
                // A null value here means no sheet content is shown.
                state.value = null
            }
        }
    }
}
