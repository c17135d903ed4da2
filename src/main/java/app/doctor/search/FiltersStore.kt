/*
 * Holds the state and event types for a reducing store of search filters, which concrete
 * subclasses of this abstract store extend. The state pairs primary and secondary filter lists
 * with an apply flag, and maps each primary option to an appointment-type entry.
 */
package app.doctor.search

import appointment.AppointmentType
import filters.MiniFilterState
import filters.SecondaryFiltersListState
import store.ReducingStore as BaseStore

abstract class FiltersStore(
    initialState: FiltersStore.FiltersState
) : BaseStore<FiltersStore.FiltersState, FiltersStore.FiltersEvent>(initialState) {

    sealed interface FiltersEvent

    data class FiltersState(
        val primaryFiltersListState: MiniFilterState,
        val secondaryFiltersListState: SecondaryFiltersListState,
        val canApply: Boolean
    ) {

        /**
         * Rebuilt on every new State and left out of equals, copy and the generated toString.
         */
        val options =
            primaryFiltersListState.options.map { AppointmentTypeState(it.value, it.isSelected, it.isVisible) }

    }

    /**
     * Built once per primary filter option, in the same order, copying its value and flags.
     */
    data class AppointmentTypeState(
        val appointmentType: AppointmentType,
        val isSelected: Boolean,
        val isVisible: Boolean
    )
}
