/*
 * Keeps the filter screen's state and turns each FiltersEvent into a new FiltersState through a
 * reducer in the companion object. That reducer receives the store itself, so it can reach the
 * store's private navigator, events dispatcher and starting state. Apply and clear both leave the
 * screen, close rebuilds both lists from the JSON config, and the other events edit one field of
 * one list. canApply is recomputed after every event.
 */
package app.doctor.search

import app.doctor.search.FiltersStore.FiltersEvent
import app.doctor.search.FiltersStore.FiltersState
import app.navigation2.Navigator
import filters.mapToPrimaryFilters
import filters.mapToSecondaryFilterItems
import logging.Loggable
import logging.createLogger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import store.Reducer

/**
 * The destination must carry a MiniFilterState and a SecondaryFiltersListState; any other type
 * makes the casts throw ClassCastException while the store is built. canApply starts false.
 */
internal class DoctorFilterStore(
    jsonConfig: JsonConfig,
    destination: Destination.DoctorSearch.Filter,
    navigation: Navigator<Destination>,
    filterEventsEventsDispatcher: ItemEventListener
) : FiltersStore(
    FiltersState(
        primaryFiltersListState = destination.primaryFiltersListState as MiniFilterState,
        secondaryFiltersListState = destination.secondaryFiltersListState as SecondaryFiltersListState,
        canApply = false
    )
), Loggable by createLogger() {

    private val navigator: Navigator<Destination> = navigation
    private val eventsDispatcher: ItemEventListener = filterEventsEventsDispatcher
    /**
     * The lambda is built here but reads initialState only when it runs, not at this line.
     */
    override val reducer: Reducer<FiltersState, FiltersEvent, FiltersState> = Reducer { prevState, event -> reduce(
        config = jsonConfig,
        filter = destination,
        store = this,
        state = prevState,
        event = event
    ) }
    private val initialState: FiltersState = state.value

    companion object {

        private fun reduce(
            config: JsonConfig,
            filter: Destination.DoctorSearch.Filter,
            store: DoctorFilterStore,
            state: FiltersState,
            event: FiltersEvent
        ): FiltersState {
            val reducedState = when (event) {
                // Leaves the screen without dispatching anything; the state returned is unchanged
                // apart from the recomputed canApply.
                ClearFilters -> {
                    store.navigator.navigateBack()
                    state
                }

                ApplyFilters -> {
                    store.eventsDispatcher.onEvent(
                        OnFilterApplied(
                            primaryFiltersListState = state.primaryFiltersListState,
                            secondaryFiltersListState = state.secondaryFiltersListState
                        )
                    )
                    store.navigator.navigateBack()
                    state
                }

                CloseFilters -> {
                    // Replaces the current primary list with one rebuilt from the config's
                    // doctorSearchFilters for the destination's list mode, so selections made on
                    // screen are dropped.
                    val primaryFilters = config.doctorSearchFilters.mapToPrimaryFilters(filter.doctorListMode)
                    // Takes the language of every item, selected or not, and lets the config
                    // rebuild the secondary list from them.
                    val selectedValues = state.secondaryFiltersListState.items.map { it.language }
                    val secondaryFilters = config.mapToSecondaryFilterItems(selectedValues)
                    state.copy(primaryFiltersListState = primaryFilters, secondaryFiltersListState = secondaryFilters)
                }

                is FilterAction -> {
                    val updated = when (event) {
                        is FilterAction.ClinicSelected -> {
                            // Selects every option whose value equals the event's value and
                            // deselects all others; if none matches, every option ends up
                            // deselected.
                            val options = state.primaryFiltersListState.options.map { option ->
                                option.copy(isSelected = event.value == option.value)
                            }
                            state.primaryFiltersListState.copy(options = options)
                        }

                        is FilterAction.ListModeSelected -> state.primaryFiltersListState.copy(
                            date = event.value
                        )

                        is FilterAction.ServiceSelected -> state.primaryFiltersListState.copy(
                            time = event.value
                        )
                    }
                    state.copy(primaryFiltersListState = updated)
                }

                is FilterChangeAction -> {
                    val updated = when (event) {
                        is FilterChangeAction.SecondaryReset -> {
                            state.secondaryFiltersListState.copy(experience = event.value)
                        }
                        is FilterChangeAction.SecondaryValueCleared -> {
                            state.secondaryFiltersListState.copy(gender = event.value)
                        }
                        is FilterChangeAction.SecondaryValueSelected -> {
                            state.secondaryFiltersListState.copy(age = event.value)
                        }
                        is FilterChangeAction.SecondaryItemToggled -> {
                            // Flips isSelected on each item whose language equals the event value;
                            // with no match the items stay as they were.
                            val updatedItems = state.secondaryFiltersListState.items.map {
                                if (it.language == event.value) {
                                    it.copy(isSelected = !it.isSelected)
                                } else {
                                    it
                                }
                            }
                            state.secondaryFiltersListState.copy(items = updatedItems)
                        }
                    }
                    state.copy(secondaryFiltersListState = updated)
                }
            }
            // Applying is possible only once the state differs from the one the store started with
            return reducedState.copy(canApply = reducedState.copy(canApply = false) != store.initialState)
        }
    }

}
