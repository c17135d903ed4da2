/*
 * Shows the patient's events list, driven by a list view model built from the destination. The
 * state is an error, an empty placeholder or a shown list, and each one carries the list's mode,
 * which picks the title, the archive link and the add button. Taps, retries and reaching the end
 * of the list are dispatched as user actions; general errors come back as one-off effects shown in
 * a snackbar. The list draws the rows the view model built in order: section headers, placeholder
 * rows, a retry row for a failed page and event rows.
 */
package events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.state.ListViewModel
import app.ui.state.ListViewModel.Intent.UserAction
import app.ui.state.ScreenEffect
import app.ui.state.ScreenState
import event.details.EventKind
import eventui.EventShimListItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import p70.EventListItem
import resources.StringRes
import theme.AppTheme

/**
 * The patient's actual or archived events: a list read page by page as it scrolls to its end,
 * with the planned events (no date yet) above the dated ones. Actual events can be added to and
 * lead to the archive.
 */
@Composable
fun EventsListScreen(destination: Destination.Events.EventsList) {
    val viewModel = koinViewModel<ListViewModel>(parameters = { parametersOf(destination) })
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Reads the mode from whichever state is current; the when covers all three states, so a new
    // state has to be added here before this compiles.
    val mode = when (val shown = state) {
        is ScreenState.ErrorState -> shown.mode
        is ScreenState.EmptyPlaceholderState -> shown.mode
        is ScreenState.ListShownState -> shown.mode
    }

    // Collected once per view model; each snackbar suspends collection until it goes, so errors
    // queue rather than overlap.
    LaunchedEffect(viewModel) {
        viewModel.observeSideEffects().collect { effect ->
            when (effect) {
                is ListViewModel.Effect.ShowGeneralError -> snackbarHostState.showSnackbar(effect.message)
            }
        }
    }

    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { viewModel.dispatch(UserAction.OnBackClicked) }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // Archive mode titles the screen as the archive; any other mode uses the events
                // title.
                Text(
                    text = stringResource(if (mode is EventKind.Archive) StringRes.events_archive else StringRes.events_title),
                    style = AppTheme.Typography.title,
                    modifier = Modifier.weight(1f),
                )
                // The archive link appears in actual mode whether or not adding is enabled.
                if (mode is EventKind.Actual) {
                    TextButton(onClick = { viewModel.dispatch(UserAction.OnArchiveClicked) }) {
                        Text(stringResource(StringRes.events_archive))
                    }
                }
            }
        },
        floatingActionButton = {
            if (mode is EventKind.Actual && mode.isEnabled) {
                // Needs actual mode with isEnabled; an archive list or a disabled actual list
                // shows no add button.
                ExtendedFloatingActionButton(onClick = { viewModel.dispatch(UserAction.OnAddClicked) }) {
                    Text(stringResource(StringRes.event_add))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (val shown = state) {
                is ScreenState.ErrorState -> Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(StringRes.events_error))
                    // The full-screen error and the failed-page row both dispatch the same
                    // OnRetryClicked.
                    TextButton(onClick = { viewModel.dispatch(UserAction.OnRetryClicked) }) {
                        Text(stringResource(StringRes.events_retry))
                    }
                }

                is ScreenState.EmptyPlaceholderState -> Text(
                    stringResource(StringRes.events_empty),
                    Modifier.align(Alignment.Center),
                )

                is ScreenState.ListShownState -> EventsList(shown.listItems, viewModel)
            }
        }
    }
}

@Composable
private fun EventsList(items: List<ScreenEffect>, viewModel: ListViewModel) {
    val listState = rememberLazyListState()

    // Reaching the last item asks for the next page; the reducer ignores it while one is loading.
    LaunchedEffect(listState) {
        // Re-evaluated whenever the layout changes; true when the last visible index is the final
        // item, e.g. 20 items with index 19 visible. An empty list has no visible item and gives
        // false.
        snapshotFlow {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            last != null && last == listState.layoutInfo.totalItemsCount - 1
        }.distinctUntilChanged().filter { it }.collect {
            // distinctUntilChanged then filter sends one request per arrival at the end; a new
            // page grows the count, turning the check false until the new end is reached.
            viewModel.dispatch(UserAction.OnBottomListReached)
        }
    }

    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Items have no keys, so rows are tracked by position and a page added at the end keeps
        // the earlier rows in place.
        items(items) { item ->
            when (item) {
                // Headers are rows of their own, so where they appear comes entirely from the
                // order the view model builds.
                ScreenEffect.PlannedText -> SectionHeader(stringResource(StringRes.events_planned))
                ScreenEffect.TodayText -> SectionHeader(stringResource(StringRes.events_upcoming))
                ScreenEffect.Shim -> EventShimListItem()
                // A failed page shows as a retry row inside the list, keeping the loaded rows
                // visible.
                ScreenEffect.PaginationError -> TextButton(
                    onClick = { viewModel.dispatch(UserAction.OnRetryClicked) },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(StringRes.events_retry))
                }

                is ScreenEffect.Event -> EventListItem(
                    details = item.eventDetails,
                    onClick = { viewModel.dispatch(UserAction.OnEventClicked(it)) },
                )
            }
        }
    }
}

@Composable
private fun SectionHeader(text: String) {
    // No bottom padding; the list's 4 dp spacing separates the header from the row below.
    Text(
        text = text,
        style = AppTheme.Typography.title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
    )
}
