package me.ondoc.patient.core.navigation.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.ui.scaffold.DispatchEventAction
import app.ui.scaffold.ModalSheetContentLayout
import app.ui.scaffold.collectLoadState
import mvi.Store
import referraledit.ReferralScreenViewModel

/**
 * The sheet scaffold over the referral editor: the scaffold of any [Store], with the editor's own
 * sheet over it: the sheet its view model loads ([collectLoadState]; a failure hides it), drawn by
 * [ModalSheetContentLayout] within the screen's height, and dismissed back to the view model as
 * Reset ([DispatchEventAction]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun vmUiScaffoldWithBottomSheet(
    viewModel: ReferralScreenViewModel,
    bottomSheetState: SheetState,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (ReferralScreenViewModel.Contract.Effect) -> Unit,
    content: @Composable (ReferralScreenViewModel.Contract.State) -> Unit,
) {
    val sheet = remember { mutableStateOf<ReferralScreenViewModel.BottomSheet?>(null) }
    val focusManager = LocalFocusManager.current
    LaunchedEffect(viewModel) { collectLoadState(viewModel, focusManager, sheet, bottomSheetState) }
    val store: Store<ReferralScreenViewModel.Contract.State, ReferralScreenViewModel.Contract.Action, ReferralScreenViewModel.Contract.Effect> = viewModel
    BoxWithConstraints(Modifier.fillMaxSize()) {
        vmUiScaffoldWithBottomSheet(store, bottomSheetState, snackbarHostState, onEffect, content = content)
        val shown = sheet.value ?: return@BoxWithConstraints
        val screen = this
        ModalBottomSheet(onDismissRequest = remember(viewModel) { DispatchEventAction(viewModel) }, sheetState = bottomSheetState) {
            ModalSheetContentLayout(screen, 0f, 0f, viewModel, shown, 0).renderSheet(this)
        }
    }
}
