/*
 * Runs the searchable screen where the user ticks clinics or branches and confirms the choice.
 * Each event passes through `reducer`, which returns the next `SearchClinicState` and also runs
 * side effects such as navigation, dispatching the selection and reloading. The full list with its
 * current ticks lives in `clinics`. The visible list is rebuilt from it on every change with
 * `searchClinics` and `keepSelectedCities`, so ticks survive filtering. `init` must deliver a
 * `LoadedEvent` before selection, search or clear events arrive, because those handlers call
 * `requireNotNull(clinics)`.
 */
package app.clinic.select

import androidx.lifecycle.viewModelScope
import app.clinic.select.SelectClinicsViewModel.Event
import app.clinic.select.SelectClinicsViewModel.Event.LoadedEvent
import config.ApiBaseUrl
import errors.toUiError
import fsm.logUnexpectedState
import identity.ClinicReference
import kotlinx.coroutines.launch
import logging.Loggable
import logging.createLoggable
import logging.logError
import mapping.toVisibleData
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.SelectClinics.Mode.EmcBranches
import me.ondoc.patient.core.navigation.Destination.SelectClinics.Mode.NonEmcBranches
import app.navigation2.Navigator
import app.clinic.select.ClinicSelection
import uistate.BookingStatus
import uistate.ClinicWithLogo
import uistate.CtaButtonState
import usecase.FetchAllBranchesUseCase

internal class SearchClinicViewModel(
    private val destination: Destination.SelectClinics,
    private val navigation: Navigator<Destination>,
    private val baseUrl: ApiBaseUrl,
    private val fetchAllBranches: FetchAllBranchesUseCase,
    private val clinicSelectionEventsDispatcher: ClinicSelectionEventsDispatcher,
) : SelectClinicsViewModel(initialState(destination.mode)), Loggable by createLoggable() {

    /**
     * Unfiltered clinics with their selection flags; null until the first `LoadedEvent` is
     * reduced, and replaced on each selection change or clear.
     */
    private var clinics: List<InternalClinic>? = null

    override val reducer: (SearchClinicState, Event) -> SearchClinicState = { currentState, event ->
        when (event) {
            // Navigates back from the screen.
            BackClicked -> {
                navigation.navigateBack()
                currentState
            }
            is OnSelectionUpdate -> {
                when (val list = currentState.listState) {
                    is SearchClinicListState.ListShown -> {
                        // Rebuilds the full list instead of only the shown rows, so a row hidden
                        // by the current query keeps its tick. The cast to `Visible.Data` throws
                        // if a row holds any other `ClinicWithLogo`.
                        val clinicsWithUpdatedSelection =
                            requireNotNull(clinics).map { internalClinic ->
                                when (destination.mode) {
                                    is EmcBranches ->
                                        if ((internalClinic.clinic.clinic as ClinicWithLogo.Visible.Data).logo == event.clinicData.logo) {
                                            internalClinic.copy(
                                                clinic = internalClinic.clinic.copy(selected = event.isSelected)
                                            )
                                        } else internalClinic
                                    is NonEmcBranches ->
                                        if ((internalClinic.clinic.clinic as ClinicWithLogo.Visible.Data).id == event.clinicData.id) {
                                            internalClinic.copy(
                                                clinic = internalClinic.clinic.copy(selected = event.isSelected)
                                            )
                                        } else internalClinic
                                }
                            }

                        clinics = clinicsWithUpdatedSelection

                        // Reapplies the current query to the updated list, so the row the user
                        // just toggled stays in the same filtered view.
                        val clinicsShown = searchClinics(
                            clinicsWithUpdatedSelection,
                            currentState.searchBarState.getQueryText(),
                        ).keepSelectedCities()
                            .map { it.clinic }

                        // The clear option is offered only when a currently visible row is
                        // selected.
                        currentState.copy(
                            canCleanSelection = clinicsShown.any { it.selected },
                            listState = list.copy(clinicWithSelection = clinicsShown),
                        )
                    }
                    // `logUnexpectedState` returns the state that this event leaves in place.
                    SearchClinicListState.NoResultsPlaceHolder, SearchClinicListState.ErrorPlaceHolder -> {
                        logUnexpectedState(currentState, event)
                    }
                }
            }
            is LoadedEvent -> {
                // Only NonEmcBranches gets a search field, starting with an empty query.
                // EmcBranches stays Idle, so a `SearchQueryChanged` there is logged as unexpected.
                val searchBarState = when (destination.mode) {
                    is EmcBranches -> BookingStatus.Idle
                    is NonEmcBranches -> BookingStatus.Searching("", true)
                }

                val newClinics = when (event) {
                    is LoadedEvent.NonEmcClinicsLoaded -> event.clinics
                        .map { clinic ->
                            val clinicWithLogo = clinic.toVisibleData(baseUrl, true)
                            // A clinic with no city id throws here, so the whole load fails rather
                            // than dropping that one clinic.
                            clinicWithLogo to requireNotNull(clinic.address?.city?.id)
                        }
                        .map { (clinicWithLogo, cityId) ->
                            val mode = destination.mode as NonEmcBranches
                            InternalClinic(
                                clinic = ClinicWithSelection(
                                    clinic = clinicWithLogo,
                                    selected = mode.selectedClinicIds.contains(clinicWithLogo.id),
                                ),
                                cityId = cityId,
                            )
                        }

                    is LoadedEvent.EmcBranchesLoaded -> event.branches
                        .map {
                            // Every branch row gets the same reference and subtitles from the
                            // event. Only the `Logo.Text` with the branch name varies, and the
                            // selection is taken from the branch itself.
                            InternalClinic(
                                clinic = ClinicWithSelection(
                                    clinic = ClinicWithLogo.Visible.Data(
                                        ClinicReference.ById(event.title),
                                        event.subtitle,
                                        event.subtitleHighlighted,
                                        ClinicWithLogo.Logo.Text(it.branch.name),
                                    ),
                                    selected = it.selected,
                                ),
                                cityId = event.prefetchedSelectedIds,
                            )
                        }
                }

                clinics = newClinics

                // A fresh load shows the list without any query filter and enables the apply
                // button at once.
                currentState
                    .copy(
                        searchBarState = searchBarState,
                        listState = SearchClinicListState.ListShown(
                            clinicWithSelection = newClinics.keepSelectedCities()
                                .map { it.clinic },
                        ),
                        applyButtonState = CtaButtonState.Enabled,
                    )
                    .let { loadedState ->
                        loadedState.copy(
                            canCleanSelection = when (val listState = loadedState.listState) {
                                is SearchClinicListState.ListShown -> listState.clinicWithSelection
                                    .any { it.selected }
                                SearchClinicListState.ErrorPlaceHolder,
                                SearchClinicListState.NoResultsPlaceHolder -> false
                            },
                        )
                    }
            }
            // User confirms the selection.
            ApplyClicked -> {
                when (val list = currentState.listState) {
                    is SearchClinicListState.ListShown -> {
                        // The result is handed to the dispatcher before navigating back. Only rows
                        // in the current filtered view are read, so ticked rows hidden by the
                        // query are not sent.
                        clinicSelectionEventsDispatcher.onEvent(
                            when (val mode = destination.mode) {
                                is NonEmcBranches ->
                                    list.clinicWithSelection.asSequence()
                                        .filter { it.selected }
                                        .map { it.clinic }
                                        .filterIsInstance<ClinicWithLogo.Visible.Data>()
                                        .map { it.id }
                                        .toList()
                                        .let(ClinicSelection::Clinics)
                                is EmcBranches -> {
                                    // Maps ticked rows back to branch ids by name. For example,
                                    // ticked rows "North" and "South" give {"North", "South"}, and
                                    // every branch in `mode.branches` with either name contributes
                                    // its id, so branches that share a name are all included.
                                    val selectedBranchNames = list.clinicWithSelection.asSequence()
                                        .filter { it.selected }
                                        .map { it.clinic }
                                        .filterIsInstance<ClinicWithLogo.Visible.Data>()
                                        .map { it.logo }
                                        .filterIsInstance<ClinicWithLogo.Logo.Text>()
                                        .map { it.text }
                                        .toSet()
                                    mode.branches
                                        .filter { it.branch.name in selectedBranchNames }
                                        .map { it.branch.id }
                                        .let { ClinicSelection.Branches(it) }
                                }
                            }
                        )
                        navigation.navigateBack()
                        currentState
                    }
                    SearchClinicListState.NoResultsPlaceHolder, SearchClinicListState.ErrorPlaceHolder ->
                        logUnexpectedState(currentState, event)
                }
            }
            // Starts over from the initial state and reloads the branches.
            is Reset -> initialState(destination.mode).also { loadAllBranches() }
            // Clears every selection.
            DirectionsView -> {
                // The query is kept, and only the selection is cleared.
                val searchBarState = currentState.searchBarState

                // Unticks every clinic in the full list, not only the visible rows. Otherwise
                // hidden rows would reappear still selected when the query changes.
                val newClinics = requireNotNull(clinics).map {
                    it.copy(
                        clinic = it.clinic.copy(selected = false),
                    )
                }
                clinics = newClinics
                // The visible list is rebuilt with the unchanged query, so the filtered view stays
                // the same with no ticks.
                val newListState = SearchClinicListState.ListShown(
                    clinicWithSelection = searchClinics(
                        newClinics,
                        currentState.searchBarState.getQueryText(),
                    ).keepSelectedCities()
                        .map { it.clinic },
                )
                currentState
                    .copy(
                        searchBarState = searchBarState,
                        listState = newListState,
                        canCleanSelection = false,
                    )
            }
            // User types in the search field.
            is SearchQueryChanged -> {
                when (val searchBarState = currentState.searchBarState) {
                    is BookingStatus.Searching -> {
                        // Trimmed text is compared without regard to case. For example, a change
                        // from "Ab" to " ab " does not rebuild the list.
                        val query = event.q.trim()
                        val hasTextChanged = !query.equals(searchBarState.query, ignoreCase = true)
                        // The trimmed query is stored even when it is shorter than two characters,
                        // so the next comparison uses what the user actually typed.
                        if (hasTextChanged) {
                            val filteredClinics = requireNotNull(clinics)
                                .let { unfiltered ->
                                    // Queries shorter than two characters don't filter the list.
                                    val query = query
                                        .takeIf { it.length >= 2 }
                                        .orEmpty()
                                    // Filtering always starts from the full `clinics` list, so
                                    // deleting characters widens the results again.
                                    val filter = searchClinics(unfiltered, query)
                                    filter
                                }
                                .keepSelectedCities()
                                .map { it.clinic }
                            currentState.copy(
                                searchBarState = searchBarState.copy(query = query),
                                listState = if (filteredClinics.isNotEmpty()) {
                                    SearchClinicListState.ListShown(clinicWithSelection = filteredClinics)
                                } else {
                                    // An empty result switches to the placeholder. Later selection
                                    // or apply events log as unexpected until a query brings rows
                                    // back.
                                    SearchClinicListState.NoResultsPlaceHolder
                                },
                                canCleanSelection = filteredClinics.any { it.selected },
                            )
                        } else {
                            currentState
                        }
                    }
                    is BookingStatus.Idle ->
                        logUnexpectedState(currentState, event)
                }
            }
            // The api had an error, so we change the state to the placeholder error.
            is Event.Error -> currentState.copy(
                listState = SearchClinicListState.ErrorPlaceHolder,
            )
        }
    }

    /**
     * Builds the first `LoadedEvent` when the view model is created.
     */
    init {
        when (val mode = destination.mode) {
            is NonEmcBranches -> {
                // Prefetched clinics are reduced synchronously with no network call. Otherwise a
                // fetch is launched and the list state stays at its initial value until that fetch
                // completes.
                mode.prefetchedClinics?.let { clinics ->
                    event(LoadedEvent.NonEmcClinicsLoaded(clinics))
                } ?: loadAllBranches()
            }
            is EmcBranches -> event(
                LoadedEvent.EmcBranchesLoaded(
                    mode.branches,
                    mode.prefetchedSelectedIds,
                    mode.clinicId,
                    mode.subtitle,
                    mode.subtitleHighlighted,
                )
            )
        }
    }

    /**
     * The fetch runs in `viewModelScope` and is cancelled with the view model. Its `Result` is
     * folded into exactly one event.
     */
    private fun loadAllBranches() = viewModelScope.launch {
        // On failure, the error is logged with the clinic id and turned into `Event.Error`, which
        // switches the list to the error placeholder.
        val loadedEvent = fetchAllBranches.execute(destination.clinicId).fold(
            onSuccess = {
                LoadedEvent.NonEmcClinicsLoaded(it)
            },
            onFailure = { cause ->
                logError(
                    loggerTag,
                    cause,
                    "Failed to fetch all branches for clinic ${destination.clinicId}",
                )
                Event.Error(cause.toUiError())
            },
        )
        // Success and failure both re-enter the reducer through `event`, so `clinics` is only
        // updated there.
        event(loadedEvent)
    }
}
