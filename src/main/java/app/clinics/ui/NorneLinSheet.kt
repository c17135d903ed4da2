/*
 * Draws the patient's clinics from the NorneLinViewModel's state, which the view model built for
 * this destination. The sheet shows one of three things: the empty texts (or a spinner while they
 * are missing), a full-screen failure with retry, or the list. Each user step goes back to the
 * view model through dispatch as an event: retry, a clinic's tap, or reaching the list's end.
 * Separately, the view model's commands stream can raise an alert dialog, which the sheet keeps in
 * local state until it is dismissed.
 */
package app.clinics.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.ondoc.patient.core.navigation.Destination
import nornelin.EndOfListReached
import nornelin.NorneLinItem
import nornelin.NorneLinState
import nornelin.NorneLinViewModel
import nornelin.RetryClicked
import nornelin.SyneTecClicked
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import screen.ScreenCommand

/**
 * The patient's clinics: each one's name and address (a tap opens its profile), the empty state,
 * or the failure with its retry; the list's end asks for the next page.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NorneLinSheet(destination: Destination.NorneLin, bottomSheetState: SheetState) {
    // The destination is passed as the view model's parameter, so Koin builds it for this sheet's
    // destination.
    val viewModel = koinViewModel<NorneLinViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    // Holds the dialog currently shown; null means none. Only ShowDialog commands set it, and
    // other commands are ignored here.
    var dialog by remember { mutableStateOf<ScreenCommand.Dialog?>(null) }
    // Keyed on the view model, so the commands are collected once for as long as this view model
    // stays the same.
    LaunchedEffect(viewModel) {
        viewModel.commands.collect { command -> if (command is ScreenCommand.ShowDialog) dialog = command.dialog }
    }
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.my_clinics_title), Modifier.padding(16.dp))
        Box(Modifier.fillMaxSize()) {
            // An Empty state whose stateHolder is null has no texts yet, so a centred spinner is
            // drawn in their place.
            when (val shown = state) {
                is NorneLinState.Screen.Data.Empty -> shown.stateHolder?.let { texts ->
                    Column(Modifier.align(Alignment.Center).padding(16.dp)) {
                        Text(texts.emptyTitle)
                        Text(texts.emptyText)
                    }
                } ?: CircularProgressIndicator(Modifier.align(Alignment.Center))
                is NorneLinState.Screen.Failure.LoadError -> Column(Modifier.align(Alignment.Center)) {
                    Text(stringResource(R.string.my_clinics_error))
                    // Retry here and on the list's error row dispatch the same RetryClicked event.
                    TextButton(onClick = { viewModel.dispatch(RetryClicked) }) { Text(stringResource(R.string.my_clinics_retry)) }
                }
                is NorneLinState.Screen.Data.Content -> LazyColumn {
                    items(shown.clinics) { item ->
                        when (item) {
                            is NorneLinItem.Clinic -> Column(
                                Modifier.fillMaxWidth().clickable { viewModel.dispatch(SyneTecClicked(item)) }.padding(16.dp)
                            ) {
                                Text(item.name)
                                item.address?.let { Text(it) }
                            }
                            // Loading and Error are rows inside the list, so a failed or pending
                            // next page keeps the clinics already shown.
                            NorneLinItem.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
                            NorneLinItem.Error -> TextButton(onClick = { viewModel.dispatch(RetryClicked) }) {
                                Text(stringResource(R.string.my_clinics_retry))
                            }
                        }
                        // The next page is asked for only when the last row is a clinic, so a
                        // trailing Loading or Error row does not ask again. The effect is keyed on
                        // the list's size, so it runs once per length: a list grown from 20 to 40
                        // clinics asks once more.
                        if (item == shown.clinics.last() && item is NorneLinItem.Clinic) {
                            LaunchedEffect(shown.clinics.size) { viewModel.dispatch(EndOfListReached) }
                        }
                    }
                }
            }
        }
    }
    // Both dismissing and the OK button clear the state, which removes the dialog.
    dialog?.let { shown ->
        AlertDialog(
            onDismissRequest = { dialog = null },
            confirmButton = { TextButton(onClick = { dialog = null }) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(shown.title) },
            text = { Text(shown.text) },
        )
    }
}
