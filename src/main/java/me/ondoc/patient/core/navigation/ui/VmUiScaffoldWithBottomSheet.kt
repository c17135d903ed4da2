package me.ondoc.patient.core.navigation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import mvi.Store

/**
 * A screen over [viewModel] shown in the host's bottom sheet layout ([bottomSheetState] is the
 * host's sheet): its content drawn from the state, each side effect handed to [onEffect].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <S, A, E> vmUiScaffoldWithBottomSheet(
    viewModel: Store<S, A, E>,
    @Suppress("UNUSED_PARAMETER") bottomSheetState: SheetState,
    snackbarHostState: SnackbarHostState,
    onEffect: suspend (E) -> Unit,
    content: @Composable (S) -> Unit,
) {
    val state by viewModel.state.collectAsState()
    LaunchedEffect(viewModel) { viewModel.observeSideEffects().collect { launch { onEffect(it) } } }
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) { content(state) }
    }
}
