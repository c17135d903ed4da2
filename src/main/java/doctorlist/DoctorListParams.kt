/*
 * Holds the set of filters that a doctors' page request is made with, each filter being a sealed
 * type.
 */
package doctorlist

import me.ondoc.platform.config.DoctorSearchFilters

/** The filters a doctors' page is asked with; `Any` filters leave the list as it is. */
data class DoctorListParams(
    val dates: DateFilter,
    val time: AppointmentTime,
    val online: ContactType,
    val ageFilter: AgeFilter,
    val sex: GenderFilter,
    val selectedSpecializations: List<String>,
    val experienceFilter: ExperienceFilter,
    val clinicOptions: List<DoctorSearchFilters>,
)

/**
 * Each of these six filter types has only one case, Any (ContactTypeAll for the contact type), so
 * params built from them carry no narrowing in those fields.
 */
sealed interface DateFilter {
    data object Any : DateFilter
}

sealed interface AppointmentTime {
    data object Any : AppointmentTime
}

sealed interface ContactType {
    data object ContactTypeAll : ContactType
}

sealed interface AgeFilter {
    data object Any : AgeFilter
}

sealed interface GenderFilter {
    data object Any : GenderFilter
}

sealed interface ExperienceFilter {
    data object Any : ExperienceFilter
}
