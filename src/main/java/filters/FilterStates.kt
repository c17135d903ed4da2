package filters

import android.os.Parcelable
import app.appointment.AppointmentType
import catalog.SpokenLanguage
import doctorsearch.model.AgeFilter
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import doctorsearch.model.ExperienceFilter
import doctorsearch.model.GenderFilter
import kotlinx.parcelize.Parcelize
import me.ondoc.platform.config.DoctorSearchFilters
import me.ondoc.platform.config.JsonConfig

/**
 * The doctor filter's first part: the appointment types offered ([visible] when any is), the day
 * and the time of day.
 */
@Parcelize
data class MiniFilterState(
    val visible: Boolean,
    val options: List<Option>,
    val date: DateFilter.Option,
    val time: AppointmentTime,
) : Parcelable {
    /** A type's option: [isVisible] when offered, [enabled] when it is the type selected by default. */
    @Parcelize
    data class Option(
        val value: AppointmentType,
        val isSelected: Boolean,
        val isVisible: Boolean,
        val enabled: Boolean = false,
    ) : Parcelable
}

/** The first part as the applied filter names it. */
typealias PrimaryFiltersListState = MiniFilterState

/** The doctor filter's second part: experience, the patient's age, languages, gender, each shown when the config offers it. */
@Parcelize
data class SecondaryFiltersListState(
    val experienceVisible: Boolean,
    val experience: ExperienceFilter,
    val ageVisible: Boolean,
    val age: AgeFilter,
    val languagesVisible: Boolean,
    val items: List<SecondaryFilterItem>,
    val genderVisible: Boolean,
    val gender: GenderFilter,
) : Parcelable

/** A language of the filter and whether it is picked. */
@Parcelize
data class SecondaryFilterItem(val language: SpokenLanguage, val isSelected: Boolean) : Parcelable

/** The first part with nothing picked; the appointment types the config names are offered. */
@Suppress("UNUSED_PARAMETER")
fun Set<DoctorSearchFilters>.mapToPrimaryFilters(doctorListMode: Parcelable): MiniFilterState {
    val kinds = mapOf(
        AppointmentType.ClinicVisit to DoctorSearchFilters.Visit,
        AppointmentType.VideoConsultation to DoctorSearchFilters.Video,
        AppointmentType.ChatConsultation to DoctorSearchFilters.Chat,
    )
    val options = kinds.map { (type, kind) -> MiniFilterState.Option(type, false, kind in this || DoctorSearchFilters.ServiceType in this) }
    return MiniFilterState(options.any { it.isVisible }, options, DateFilter.Option.First, AppointmentTime.Any)
}

/** The second part with nothing picked: the config's filters shown, [languages] kept unpicked. */
fun JsonConfig.mapToSecondaryFilterItems(languages: List<SpokenLanguage>): SecondaryFiltersListState =
    SecondaryFiltersListState(
        experienceVisible = DoctorSearchFilters.EXPERIENCE_YEAR in doctorSearchFilters,
        experience = ExperienceFilter.Any,
        ageVisible = DoctorSearchFilters.AGE in doctorSearchFilters,
        age = AgeFilter.None,
        languagesVisible = languages.isNotEmpty(),
        items = languages.map { SecondaryFilterItem(it, false) },
        genderVisible = DoctorSearchFilters.GENDER in doctorSearchFilters,
        gender = GenderFilter.First,
    )
