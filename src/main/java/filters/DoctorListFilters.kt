package filters

import catalog.Gender
import catalog.SpokenLanguage
import entities.AppointmentType
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The filters a page of doctors is asked with: the appointment types, a day, the doctor's gender,
 * lowest price, experience, the patients' age and the languages spoken; an empty or `Any` filter
 * leaves the list as it is. A fixed day is given in [timeZone].
 */
data class DoctorListParams(
    val appointmentTypes: List<AppointmentType> = emptyList(),
    val dateFilter: DateFilter = DateFilter.Any,
    val timeZone: ZoneId = ZoneId.systemDefault(),
    val gender: Gender? = null,
    val priceFrom: Long? = null,
    val experience: ExperienceFilter = ExperienceFilter.Any,
    val ageFilter: AgeFilter = AgeFilter.Any,
    val spokenLanguages: List<SpokenLanguage> = emptyList(),
)

/** What the doctors are searched among: all, those a query finds, or one clinic's or one program's. */
sealed interface ScopeFilter {
    data object All : ScopeFilter
    data class Query(val value: String) : ScopeFilter
    data class Clinic(val id: Long) : ScopeFilter
    data class CysaVan(val id: Long) : ScopeFilter
}

/** The order of the found doctors. */
enum class SortOption { Default, Cheapest, Closest }

/** The day of the doctors' free times: any, or one fixed day. */
sealed interface DateFilter {
    data object Any : DateFilter

    data class Fixed(val date: LocalDate) : DateFilter {
        /** The day's start in [fromTz], as a time of [zone]. */
        fun toZoned(zone: ZoneId, fromTz: ZoneId): ZonedDateTime =
            date.atStartOfDay(fromTz).withZoneSameInstant(zone)
    }
}

/** The doctor's experience: any, or at least [years]. */
sealed interface ExperienceFilter {
    data object Any : ExperienceFilter
    data class AtLeast(val years: Int) : ExperienceFilter
}

/** The patients a doctor sees: any, adults, or children of [age]. */
sealed interface AgeFilter {
    data object Any : AgeFilter
    data object Adults : AgeFilter
    data class Children(val age: Int) : AgeFilter
}

fun Gender?.toGenderParam(): String? = this?.name?.lowercase()

fun Long?.toPriceParam(): Long? = this?.takeIf { it > 0 }

fun ExperienceFilter.toExperienceParam(): Int? = (this as? ExperienceFilter.AtLeast)?.years

/** Only the doctors who see the patients asked for (adults, or children of [toAgeParam]); none for any. */
fun AgeFilter.toOnlyAvailableParam(): Boolean? = if (this == AgeFilter.Any) null else true

fun AgeFilter.toAgeParam(): Int? = (this as? AgeFilter.Children)?.age
