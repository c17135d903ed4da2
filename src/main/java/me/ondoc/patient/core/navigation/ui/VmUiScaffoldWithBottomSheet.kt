package me.ondoc.patient.core.navigation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mvi.Store

/**
 * What the sheet scaffold gives its content to draw the scaffold's body with: the scaffold's
 * [padding], the box the body is drawn in ([layoutScope]), the host's [sheetState], the picker the
 * screen was asked to show ([pickerState], null while none) and a [scope] to move the sheet in.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetScaffoldScope(
    val padding: PaddingValues,
    val layoutScope: BoxWithConstraintsScope,
    val sheetState: SheetState,
    val pickerState: MutableState<Any?>,
    val scope: CoroutineScope,
)

/**
 * A screen over [viewModel] shown in a bottom sheet's host ([sheetState]): the scaffold's body drawn
 * by [content] from the state (in a [SheetScaffoldScope]: the padding, the sheet and the picker
 * asked for, [pickerState]), the [topBar] over it, a progress over it while [isLoading], and each
 * command handed to [onEffect]; [contentWindowInsets] the insets the body keeps clear of (none
 * inside a sheet).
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
    pickerState: MutableState<Any?> = remember { androidx.compose.runtime.mutableStateOf(null) },
    topBar: @Composable (State<S>) -> Unit = {},
    content: @Composable SheetScaffoldScope.(S) -> Unit,
) {
    val scope = rememberCoroutineScope()
    UiScaffoldWithBottomSheet(viewModel, viewModel.state, viewModel.commands, isLoading, snackbarHostState, onEffect, contentWindowInsets, topBar) { padding, state ->
        SheetScaffoldScope(padding, this, sheetState, pickerState, scope).content(state)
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
) = UiScaffoldWithBottomSheet(viewModel, viewModel.state, viewModel.observeSideEffects(), isLoading, snackbarHostState, onEffect) { padding, state ->
    Box(Modifier.fillMaxSize().padding(padding)) { content(state) }
}

/**
 * The one scaffold both kinds of view model ([key]) are shown in: its body drawn by [body] from
 * [state] (with the scaffold's padding, in a box as large as the scaffold), a progress over it
 * while [isLoading], each of [effects] run on its own (a message waiting to be dismissed holds back
 * no other one).
 */
@Composable
private fun <S, E> UiScaffoldWithBottomSheet(
    key: Any,
    state: StateFlow<S>,
    effects: Flow<E>,
    isLoading: @Composable (S) -> Boolean,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (E) -> Unit,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    topBar: @Composable (State<S>) -> Unit = {},
    body: @Composable BoxWithConstraintsScope.(PaddingValues, S) -> Unit,
) {
    val currentState = state.collectAsState()
    val current by currentState
    LaunchedEffect(key) { effects.collect { launch { onEffect(it) } } }
    Scaffold(
        topBar = { topBar(currentState) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = contentWindowInsets,
    ) { padding ->
        BoxWithConstraints(Modifier.fillMaxSize()) {
            body(padding, current)
            if (isLoading(current)) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
