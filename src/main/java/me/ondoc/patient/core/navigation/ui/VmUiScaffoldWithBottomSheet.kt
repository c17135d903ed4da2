package me.ondoc.patient.core.navigation.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.doctor.selecttime.BottomSheetDismissEffect
import app.doctor.selecttime.BottomSheetLaunchAction
import app.doctor.selecttime.ClearValueAction
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mvi.Store

/**
 * A screen over [viewModel] shown in a bottom sheet's host ([sheetState]): its content drawn from
 * the state, a progress over it while [isLoading], and each command handed to [onEffect];
 * [contentWindowInsets] the insets the content keeps clear of (none inside a sheet); while
 * [pickerState] holds a picker, a modal sheet over the content shows it with [sheetContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <S, E, C, P> vmUiScaffoldWithBottomSheet(
    viewModel: BaseViewModel<S, E, C, P>,
    sheetState: SheetState,
    isLoading: @Composable (S) -> Boolean,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (C) -> Unit,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    pickerState: MutableState<Any?>? = null,
    sheetContent: (@Composable ColumnScope.(layoutScope: BoxWithConstraintsScope, picker: Any) -> Unit)? = null,
    content: @Composable (S) -> Unit,
) {
    UiScaffoldWithBottomSheet(viewModel, viewModel.state, viewModel.commands, isLoading, snackbarHostState, onEffect, content, contentWindowInsets) {
        // The picker the screen was asked to show ([pickerState]) in [sheetState], with
        // [sheetContent], until it is dismissed or cleared.
        val picker = pickerState?.value
        if (sheetContent != null && pickerState != null && picker != null) {
            val layoutScope = this
            val scope = rememberCoroutineScope()
            // The back key hides the sheet first.
            BackHandler(sheetState.isVisible, remember(scope, sheetState) { BottomSheetLaunchAction(scope, sheetState) })
            ModalBottomSheet(onDismissRequest = remember { ClearValueAction(pickerState) }, sheetState = sheetState) {
                sheetContent(layoutScope, picker)
            }
            LaunchedEffect(Unit) { BottomSheetDismissEffect(sheetState)(this) }
        }
    }
}

/**
 * The same scaffold over an [mvi.Store] (the referral editor's form, the feed's and chat's view
 * models): [bottomSheetState] is the host's sheet, each side effect handed to [onEffect].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <S, A, E> vmUiScaffoldWithBottomSheet(
    viewModel: Store<S, A, E>,
    @Suppress("UNUSED_PARAMETER") bottomSheetState: SheetState,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (E) -> Unit,
    isLoading: @Composable (S) -> Boolean = { false },
    content: @Composable (S) -> Unit,
) = UiScaffoldWithBottomSheet(viewModel, viewModel.state, viewModel.observeSideEffects(), isLoading, snackbarHostState, onEffect, content)

/**
 * The one scaffold both kinds of view model ([key]) are shown in: the content drawn from [state],
 * a progress over it while [isLoading], each of [effects] run on its own (a message waiting to be
 * dismissed holds back no other one).
 */
@Composable
private fun <S, E> UiScaffoldWithBottomSheet(
    key: Any,
    state: StateFlow<S>,
    effects: Flow<E>,
    isLoading: @Composable (S) -> Boolean,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (E) -> Unit,
    content: @Composable (S) -> Unit,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    sheet: @Composable BoxWithConstraintsScope.() -> Unit = {},
) {
    val current by state.collectAsState()
    LaunchedEffect(key) { effects.collect { launch { onEffect(it) } } }
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }, contentWindowInsets = contentWindowInsets) { padding ->
        BoxWithConstraints(Modifier.fillMaxSize().padding(padding)) {
            content(current)
            if (isLoading(current)) CircularProgressIndicator(Modifier.align(Alignment.Center))
            sheet()
        }
    }
}
