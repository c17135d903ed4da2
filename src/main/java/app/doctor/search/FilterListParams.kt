/*
 * Turns the doctor filter's applied states into the doctor list's request parameters: the primary
 * state gives the appointment types and the day, and the secondary state gives gender, experience,
 * age and the selected spoken languages.
 */
package app.doctor.search

import eh0.AppointmentType

/** The list's request filters of the doctor filter's states. */
internal fun OnFilterApplied.toListParams(): filters.DoctorListParams {
    val primary = primaryFiltersListState
    val secondary = secondaryFiltersListState
    // Several selected options can map to the same type (every option other than ClinicVisit
    // becomes Online), and distinct leaves one entry for each type.
    return filters.DoctorListParams(
        appointmentTypes = primary.options.filter { it.isSelected }.map {
            if (it.value == app.appointment.AppointmentType.ClinicVisit) AppointmentType.Clinic else AppointmentType.Online
        }.distinct(),
        dateFilter = when (val date = primary.date) {
            doctorsearch.model.DateFilter.Option.First -> filters.DateFilter.Any
            // LocalDate.now() reads the system clock in the default zone when this runs, so the
            // fixed day is the day after the day of the call.
            doctorsearch.model.DateFilter.Option.Second -> filters.DateFilter.Fixed(java.time.LocalDate.now().plusDays(1))
            is doctorsearch.model.DateFilter.Option.Picked -> filters.DateFilter.Fixed(date.value.toLocalDate())
        },
        gender = when (secondary.gender) {
            // First sets no gender limit (null).
            doctorsearch.model.GenderFilter.First -> null
            doctorsearch.model.GenderFilter.Second -> catalog.Gender.MALE
            doctorsearch.model.GenderFilter.Third -> catalog.Gender.FEMALE
        },
        experience = when (secondary.experience) {
            doctorsearch.model.ExperienceFilter.Any -> filters.ExperienceFilter.Any
            doctorsearch.model.ExperienceFilter.First -> filters.ExperienceFilter.AtLeast(5)
            doctorsearch.model.ExperienceFilter.Second -> filters.ExperienceFilter.AtLeast(10)
        },
        ageFilter = when (val age = secondary.age) {
            // None and Any both map to Any, so they produce the same request.
            doctorsearch.model.AgeFilter.None, doctorsearch.model.AgeFilter.Any -> filters.AgeFilter.Any
            is doctorsearch.model.AgeFilter.Set -> filters.AgeFilter.Children(age.age)
        },
        spokenLanguages = secondary.items.filter { it.isSelected }.map { it.language },
    )
}
