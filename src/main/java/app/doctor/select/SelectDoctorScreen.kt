/*
 * Draws a doctor list step from a Koin view model built for the given destination. The view
 * model's state drives the list and the progress bar, and its effects flow drives one-shot
 * snackbars. Taps go back to it through dispatch as BackClicked or DoctorSelected.
 */
package app.doctor.select

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.ondoc.patient.core.navigation.Destination
import mt.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import vt.TopBar
import vt.backNavigationIcon

/**
 * The second opinion's doctor step: the service's doctors, one picked goes on with the flow; while
 * the next step is fetched the list is blocked, its failure shown once in a snackbar.
 */
@Composable
internal fun SelectDoctorScreen(destination: Destination.BelsaTra.SelectDoctorDestination) {
    // The destination is handed to the view model's Koin definition as its parameter.
    val viewModel = koinViewModel<SelectDoctorViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the view model, so collection restarts only if the instance changes. Because
    // showSnackbar suspends inside collect, a later effect waits until the current snackbar is
    // dismissed.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is SelectDoctorViewModel.Effect.ShowGeneralError -> snackbarHostState.showSnackbar(effect.cause)
            }
        }
    }
    Scaffold(
        topBar = { TopBar(stringResource(R.string.second_opinion_select_doctor), backNavigationIcon { viewModel.dispatch(BackClicked) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The bar sits above the list, and the list stays on screen while loading.
            if (state.isBlockingLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            LazyColumn {
                // Items are keyed by doctor id, and LazyColumn rejects duplicate keys, so ids must
                // be unique within the list.
                items(state.doctors, key = { it.id }) { doctor ->
                    Column(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = !state.isBlockingLoading) { viewModel.dispatch(DoctorSelected(doctor)) }
                            .padding(16.dp),
                    ) {
                        Text(doctor.name)
                        Text(doctor.subtitle)
                    }
                }
            }
        }
    }
}
