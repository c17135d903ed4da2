package app.ui.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mvi.Store
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import referraledit.ReferralScreenViewModel
import theme.EventColorResolver
import theme.EventColors
import theme.Background
import androidx.compose.foundation.layout.ColumnScope

/**
 * viewModel must be a ReferralScreenViewModel and sheetContent a BottomSheet, otherwise the casts
 * below throw.
 */
class ModalSheetContentLayout(
    private val sheetState: BoxWithConstraintsScope,
    private val contentHeight: Float,
    private val bottomSpacing: Float,
    private val viewModel: Store<*, *, *>,
    private val sheetContent: Any,
    private val contentKey: Int
) {
    /** The referral editor's sheet, drawn in the modal sheet's column. */
    @Composable
    public fun renderSheet(
        sheetContentScope: ColumnScope,
    ) {
            // The height cap is sheetState's maxHeight minus contentHeight. For example, 600 minus
            // 400 gives 200. If contentHeight exceeds maxHeight, the result goes negative.
            val modifier = Modifier
                .background(EventColorResolver.toColor(EventColors.Background))
                .heightIn(max = (sheetState.maxHeight.value - contentHeight).dp)
                .padding(bottom = bottomSpacing.dp)
            val vm = this.viewModel
            val content = this.sheetContent
            // The Box layout node that hosts the sheet's content
            Box(modifier) {
            val sheet = content as ReferralScreenViewModel.BottomSheet
            val screenViewModel = vm as ReferralScreenViewModel
            // Any sheet other than Content throws NoWhenBranchMatchedException.
            if (sheet !is ReferralScreenViewModel.BottomSheet.Content) {
                throw NoWhenBranchMatchedException()
            }
            val sheetData = sheet.content
            // The handler is rebuilt and stored when the view model is flagged invalid or nothing
            // is cached yet.
            val onEvent = remember(screenViewModel) { SheetDismissHandler(screenViewModel) }
            CloseClicked.render(sheetData, onEvent)
            }
    }
}
