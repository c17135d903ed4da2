package app.doctor.search

import app.appointment.AppointmentType
import catalog.SpokenLanguage
import doctorsearch.model.AgeFilter
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import doctorsearch.model.ExperienceFilter
import doctorsearch.model.GenderFilter

/** A change of the doctor filter's first part: an appointment type, the day, the time of day. */
sealed interface FilterAction : FiltersStore.FiltersEvent {
    data class ClinicSelected(val value: AppointmentType) : FilterAction
    data class ListModeSelected(val value: DateFilter.Option) : FilterAction
    data class ServiceSelected(val value: AppointmentTime) : FilterAction
}

/** A change of the second part: experience, gender, the patient's age, a language. */
sealed interface FilterChangeAction : FiltersStore.FiltersEvent {
    data class SecondaryReset(val value: ExperienceFilter) : FilterChangeAction
    data class SecondaryValueCleared(val value: GenderFilter) : FilterChangeAction
    data class SecondaryValueSelected(val value: AgeFilter) : FilterChangeAction
    data class SecondaryItemToggled(val value: SpokenLanguage) : FilterChangeAction
}

/** The filter's parts under the names the filter screen imports. */
typealias MiniFilterState = filters.MiniFilterState
typealias SecondaryFiltersListState = filters.SecondaryFiltersListState
typealias SecondaryFilterItem = filters.SecondaryFilterItem
