/*
 * Shows the request success screen from a view model that Koin builds for the destination. The
 * view model's state drives the content, its side effects become snackbar errors, and the two
 * buttons dispatch events back to it.
 */
package drabebex.requestsuccess

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import doctor.opinion.requestsuccess.PeldeNiaPresenter
import doctor.opinion.requestsuccess.RequestSuccessBaseViewModel
import doctor.opinion.requestsuccess.ViewLoadedEvent
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The request success screen of [destination], its errors shown in a snackbar. */
@Composable
fun RequestSuccessRoute(destination: Destination.BelsaTra.RequestSuccessDestination) {
    // parametersOf hands the destination to the view model's Koin definition.
    val viewModel = koinViewModel<RequestSuccessBaseViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on Unit, the collection starts once when the route enters the composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar is dismissed, so later errors wait in the
        // collection behind it.
        viewModel.observeSideEffects().collect { action ->
            when (action) {
                is RequestSuccessBaseViewModel.Action.ShowGeneralError -> snackbarHostState.showSnackbar(action.cause)
            }
        }
    }
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(Modifier.padding(padding)) {
            RequestSuccess(
                state,
                onChatClicked = { viewModel.dispatch(PeldeNiaPresenter) },
                onStartLaterClicked = { viewModel.dispatch(ViewLoadedEvent) },
            )
        }
    }
}
