/*
 * Draws the referral list screen from a Koin view model that is created with the destination. The
 * view model's state decides the top bar's button, the add button and the body, and every click is
 * passed on to the view model. ReferralRows watches the scroll position and asks for more each
 * time the last row comes into view. ReferralRow renders one referral's title, subtitle, date
 * line, author and files mark. statusText turns a date status into its display string.
 */
package app.referrals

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.referral.mapper.DirectionsView
import app.referral.mapper.PeldeNiaPresenter
import app.referral.mapper.ReferralAuthor
import app.referral.mapper.ReferralFiles
import app.referral.mapper.ReferralState
import app.referral.mapper.ReferralSubtitle
import app.referral.model.Status
import app.referral.model.Title
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals.MedicalReferralsList
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import referrallist.ReferralsListViewModel
import theme.AppTheme

/** The patient's active or completed referrals, read page by page as the list reaches its end. */
@Composable
fun MedicalReferralsList(destination: MedicalReferralsList) {
    // parametersOf hands the destination to the view model's Koin definition.
    val viewModel = koinViewModel<ReferralsListViewModel>(parameters = { parametersOf(destination) })
    // Each new state from the view model's flow recomposes the screen.
    val state by viewModel.state.collectAsState()
    // Only the loaded and empty states carry directions; before the first state, the bar offers no
    // plan actions.
    val directions = when (val shown = state) {
        is ReferralState.Loaded -> shown.directions
        is ReferralState.Empty -> shown.directions
        ReferralState.Initial -> DirectionsView.None
    }
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = viewModel::onBackClicked) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                // The title comes from the destination's mode alone, so it shows even before any
                // state arrives.
                Text(
                    stringResource(if (destination.mode == MedicalReferralsList.Mode.Completed) R.string.referrals_completed else R.string.referrals_title),
                    style = AppTheme.Typography.title,
                    modifier = Modifier.weight(1f),
                )
                // The button for the completed list shows only when the directions are Plan,
                // whether or not adding is enabled.
                if (directions is DirectionsView.Plan) {
                    TextButton(onClick = viewModel::onCompletedClicked) { Text(stringResource(R.string.referrals_completed)) }
                }
            }
        },
        floatingActionButton = {
            if (directions is DirectionsView.Plan && directions.isAddingEnabled) {
                // The button is shown only for Plan with adding enabled; None and Plan(false) both
                // hide it.
                ExtendedFloatingActionButton(onClick = viewModel::onAddClicked) { Text(stringResource(R.string.referrals_add)) }
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (val shown = state) {
                // Nothing is drawn in the body before the first state arrives.
                ReferralState.Initial -> Unit
                is ReferralState.Empty -> Text(stringResource(R.string.referrals_empty), Modifier.align(Alignment.Center))
                is ReferralState.Loaded -> ReferralRows(shown.items, viewModel)
            }
        }
    }
}

@Composable
private fun ReferralRows(items: List<PeldeNiaPresenter>, viewModel: ReferralsListViewModel) {
    val listState = rememberLazyListState()
    // The effect is keyed on the list state, so its collector lives as long as this list and is
    // not restarted when the items change.
    LaunchedEffect(listState) {
        // The block is re-run whenever the layout changes, and it emits true while the last item
        // is visible. distinctUntilChanged together with filter makes onBottomReached fire once
        // each time the end is reached, not on every frame it stays in view. For example, with 20
        // rows the call fires when index 19 appears.
        snapshotFlow {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            // An empty layout has no last visible item, so the check gives false instead of
            // comparing against totalItemsCount - 1 = -1.
            last != null && last == listState.layoutInfo.totalItemsCount - 1
        }.distinctUntilChanged().filter { it }.collect { viewModel.onBottomReached() }
    }
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        items(items) { item ->
            when (item) {
                is PeldeNiaPresenter.Item -> ReferralRow(item) { viewModel.onReferralClicked(item.id) }
                // A Loading row shows a centred spinner.
                PeldeNiaPresenter.Loading -> Box(Modifier.fillMaxWidth().padding(16.dp)) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
                // Plan rows draw nothing in this list.
                PeldeNiaPresenter.Plan -> Unit
            }
        }
    }
}

@Composable
private fun ReferralRow(item: PeldeNiaPresenter.Item, onClick: () -> Unit) {
    // clickable comes before padding, so the touch area also covers the padding.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        when (val title = item.title) {
            is Title.Text -> Text(title.text, style = AppTheme.Typography.title)
            is Title.Plan -> Text(title.plan, style = AppTheme.Typography.title)
            Title.None -> Unit
        }
        (item.subtitle as? ReferralSubtitle.Value)?.let { Text(it.text, style = AppTheme.Typography.body) }
        // A status of Status.Empty gives null, so no date line is drawn.
        statusText(item.status)?.let { Text(it, style = AppTheme.Typography.caption) }
        Text(
            when (val author = item.author) {
                is ReferralAuthor.Doctor -> author.doctorTitle
                is ReferralAuthor.Clinic -> author.clinicTitle
                // A referral the user created has no doctor or clinic title, so a fixed resource
                // string is shown.
                ReferralAuthor.CreatedByUser -> stringResource(R.string.referral_by_user)
            },
            style = AppTheme.Typography.caption,
        )
        // Only the Some mark adds the files caption.
        if (item.files == ReferralFiles.Some) Text(stringResource(R.string.referral_has_files), style = AppTheme.Typography.caption)
    }
}

/** A referral's date line as the list shows it. */
@Composable
internal fun statusText(status: Status): String? = when (status) {
    is Status.Dated.Date -> status.text
    is Status.Dated.Today -> stringResource(R.string.referral_planned_today, status.text)
    is Status.Dated.Past -> stringResource(R.string.referral_planned_past, status.text)
    is Status.Dated.Future -> stringResource(R.string.referral_planned_future, status.text)
    // A plain Date shows its text as it is, while Today, Past and Future pass the text into a
    // formatted string resource.
    Status.Empty -> null
}
