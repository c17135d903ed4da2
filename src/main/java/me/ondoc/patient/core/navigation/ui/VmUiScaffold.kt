package me.ondoc.patient.core.navigation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import mvi.Store

/**
 * A screen over [viewModel]: its top bar and content drawn from the state, a progress over them
 * while [isLoading], and each side effect handed to [onEffect].
 */
@Composable
fun <S, A, E, VM : Store<S, A, E>> vmUiScaffoldWithEffects(
    viewModel: VM,
    snackbarHostState: SnackbarHostState,
    isLoading: (S) -> Boolean,
    onEffect: suspend (E) -> Unit,
    topBar: @Composable (VM, S) -> Unit,
    content: @Composable (VM, S) -> Unit,
) {
    val state by viewModel.state.collectAsState()
    // Each effect runs on its own, so a message waiting to be dismissed holds back no other effect.
    LaunchedEffect(viewModel) { viewModel.observeSideEffects().collect { launch { onEffect(it) } } }
    Scaffold(topBar = { topBar(viewModel, state) }, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            content(viewModel, state)
            if (isLoading(state)) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
