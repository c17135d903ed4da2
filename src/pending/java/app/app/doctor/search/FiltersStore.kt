package app.doctor.search

import appointment.AppointmentType
import filters.MiniFilterState
import filters.SecondaryFiltersListState
import store.BaseStore

abstract class FiltersStore(
    initialState: FiltersStore.State
) : BaseStore<FiltersStore.State, FiltersStore.FiltersEvent>(initialState) {

    interface FiltersEvent

    data class State(
        val primaryFiltersListState: MiniFilterState,
        val secondaryFiltersListState: SecondaryFiltersListState,
        val canApply: Boolean
    ) {

        /**
         * Rebuilt on every new State and left out of equals, copy and the generated toString.
         */
        val options =
            primaryFiltersListState.filters.map { AppointmentTypeState(it.appointmentType, it.isSelected, it.isVisible) }

    }

    data class AppointmentTypeState(
        val appointmentType: AppointmentType,
        val isSelected: Boolean,
        val isVisible: Boolean
    )
}
