/*
 * Draws the doctor search screen from DoctorSearchViewModelBase's state and sends each edit, tap
 * and end-of-list reach back as an event. The query is mirrored in local state for the text field.
 * One-off effects are collected while the screen is shown: errors become toasts, and a picked
 * doctor goes back as an activity result before navigating back. SearchRow draws each item kind,
 * ClinicFilterBar the clinic narrowing, and toPickResult packs a picked listing into the extras
 * the pickers read.
 */
package app.doctor.search

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.doctor.search.DoctorSearchViewModelBase.Content
import me.ondoc.patient.core.navigation.Destination
import app.fragment.base.ComponentProvider
import app.navigation2.Navigator
import listings.DoctorListing
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The doctor search list: the field for the text, the clinic modes' filter bar, then the
 * specializations and the doctors found (a row opens its result), the empty state when nothing is
 * found.
 */
@Composable
fun DoctorSearchList(destination: Destination.DoctorSearch.SearchList) {
    // Keyed by the destination's text and built with the destination itself, so each distinct
    // search list gets its own view model.
    val viewModel = koinViewModel<DoctorSearchViewModelBase>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    // The query is seeded from the state once, since remember has no key. After that the field
    // owns it, and later state changes do not overwrite what is typed.
    var query by remember { mutableStateOf(state.searchQuery()) }
    val context = LocalContext.current
    // The navigator is looked up by Destination's qualifier, the same one the back step below
    // uses.
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    // Collected once per view model; each effect is handled before the next one is taken.
    LaunchedEffect(viewModel) {
        viewModel.observeSideEffects().collect { effect ->
            if (effect is DoctorSearchViewModelBase.Effect.ShowError) {
                Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
            }
            // A picker hands the doctor back to the screen that opened the list, and closes.
            if (effect is DoctorSearchViewModelBase.Effect.DoctorPicked) {
                (context as? ComponentProvider)?.components?.activityResultInterop
                    ?.deliverResult(Activity.RESULT_OK, effect.doctor.toPickResult())
                // The screen closes even when the context is not a ComponentProvider; in that case
                // no result is delivered.
                navigator.navigateBack()
            }
        }
    }
    Column(Modifier.padding(16.dp)) {
        // Each edit updates the local text and sends SearchQueryChanged with it. The field is
        // disabled only while the search state is Disabled.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                viewModel.send(SearchQueryChanged(it))
            },
            enabled = state.search !is DoctorSearchViewModelBase.SearchState.Disabled,
            label = { Text(stringResource(R.string.doctor_search_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // The filter bar sits above the results and draws nothing when it is Hidden.
        ClinicFilterBar(state.filterBar, viewModel)
        // The progress line is shown together with the content, not in its place.
        if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        when (val content = state.content) {
            is Content.Items -> LazyColumn {
                // Only the last row starts the load. The effect is keyed by the item count, so
                // with 20 items reaching row 19 sends LoadMore once, and the next send waits until
                // the count changes.
                itemsIndexed(content.items) { index, item ->
                    if (index == content.items.lastIndex) LaunchedEffect(content.items.size) { viewModel.send(LoadMore) }
                    SearchRow(item, viewModel)
                }
            }
            is Content.Empty -> Text(stringResource(R.string.doctor_search_no_results), Modifier.padding(vertical = 16.dp))
            // The message and the retry label are joined as "<error>. <retry>", and a tap sends
            // Retry.
            Content.Error -> TextButton(onClick = { viewModel.send(Retry) }) {
                Text(stringResource(R.string.doctor_search_error) + ". " + stringResource(R.string.retry))
            }
            // Initial and NoEmcBranches draw nothing below the filter bar.
            Content.Initial, Content.NoEmcBranches -> Unit
        }
    }
}

@Composable
private fun SearchRow(item: DoctorSearchItem, viewModel: DoctorSearchViewModelBase) {
    val row = Modifier.fillMaxWidth().padding(vertical = 8.dp)
    // Headers and DoctorsBySpecialization are plain text. Only Group and SpecificDoctor rows are
    // clickable, and each sends its own item.
    when (item) {
        DoctorSearchItem.GroupsHeader -> Text(stringResource(R.string.doctor_search_specializations_title), row)
        DoctorSearchItem.DoctorsHeader -> Text(stringResource(R.string.doctor_search_doctors_title), row)
        is DoctorSearchItem.Group -> Text(item.title, row.clickable { viewModel.send(GroupClicked(item)) })
        is DoctorSearchItem.SpecificDoctor -> Column(row.clickable { viewModel.send(DoctorClicked(item)) }) {
            Text(item.name)
            Text(item.specializations)
        }
        // Placeholder and LoadingMore draw the same progress line.
        DoctorSearchItem.Placeholder, DoctorSearchItem.LoadingMore -> LinearProgressIndicator(row)
        // The footer's retry sends the same Retry event as the whole-list error.
        DoctorSearchItem.ErrorFooter -> TextButton(onClick = { viewModel.send(Retry) }) { Text(stringResource(R.string.retry)) }
        is DoctorSearchItem.DoctorsBySpecialization -> Text(item.title, row)
    }
}

/**
 * The picked doctor as the pickers read it: `extra::doctor_id` the id with the name (the listing's
 * whole name in the name's place), `extra::specialization` the specializations.
 */
private fun DoctorListing.toPickResult(): Intent = Intent()
    .putExtra("extra::doctor_id", id to Triple(name, "", null as String?))
    .putExtra("extra::specialization", ArrayList(specializations.map { 0L to it }))

/**
 * The clinic modes' filter bar: which clinics the list is narrowed to (the clinic's city, the
 * clinic itself, clinics picked; a clinic keeping its records in its own card system, its
 * branches), and the current choice, tapped to change it (the city or clinics picker).
 */
@Composable
private fun ClinicFilterBar(filterBar: DoctorSearchViewModelBase.FilterBar, viewModel: DoctorSearchViewModelBase) {
    // The bar's kind comes from the view model. Its taps only send events, and pickers open in
    // response to those events.
    when (filterBar) {
        // return leaves the composable, so a hidden bar takes no space.
        DoctorSearchViewModelBase.FilterBar.Hidden -> return
        is DoctorSearchViewModelBase.FilterBar.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth())
        is DoctorSearchViewModelBase.FilterBar.Selected.Emc -> TextButton(onClick = { viewModel.send(FilterClicked) }) {
            // The count is of options whose second value is true: three options with two true give
            // 2. A tap sends FilterClicked.
            Text(stringResource(R.string.filter_bar_branches, filterBar.options.count { it.second }))
        }
        is DoctorSearchViewModelBase.FilterBar.Selected.Option -> Column {
            // The three buttons switch the filter type; the view model decides what the new choice
            // is.
            Row {
                TextButton(onClick = { viewModel.send(FilterTypeSelected.City) }) { Text(stringResource(R.string.filter_bar_city)) }
                TextButton(onClick = { viewModel.send(FilterTypeSelected.Branch) }) { Text(stringResource(R.string.filter_bar_branch)) }
                TextButton(onClick = { viewModel.send(FilterTypeSelected.Clinics) }) { Text(stringResource(R.string.filter_bar_clinics)) }
            }
            // For Branch, blank parts are dropped before joining, so a clinic with a blank address
            // shows just its name. Clinics shows the "none" text for an empty id list, otherwise
            // the count of ids.
            val choice = when (filterBar) {
                is DoctorSearchViewModelBase.FilterBar.Selected.Option.City -> filterBar.cityName
                is DoctorSearchViewModelBase.FilterBar.Selected.Option.Branch ->
                    listOf(filterBar.clinicName, filterBar.address).filter { it.isNotBlank() }.joinToString(", ")
                is DoctorSearchViewModelBase.FilterBar.Selected.Option.Clinics ->
                    if (filterBar.clinicIds.isEmpty()) stringResource(R.string.filter_bar_clinics_none)
                    else stringResource(R.string.filter_bar_clinics_chosen, filterBar.clinicIds.size)
                is DoctorSearchViewModelBase.FilterBar.Selected.Option.EmcBranches ->
                    stringResource(R.string.filter_bar_branches, filterBar.branches.size)
            }
            // A Branch choice cannot be changed from here; any other choice sends
            // FilterOptionsClicked when tapped.
            val changeable = filterBar !is DoctorSearchViewModelBase.FilterBar.Selected.Option.Branch
            Text(
                choice,
                Modifier.fillMaxWidth().clickable(enabled = changeable) { viewModel.send(FilterOptionsClicked) }.padding(vertical = 8.dp),
            )
        }
    }
}
