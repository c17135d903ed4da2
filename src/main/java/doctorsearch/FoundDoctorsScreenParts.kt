package doctorsearch

import app.appointment.AppointmentType
import app.appointment.filter.FilterOption
import app.doctor.model.DoctorInfo
import app.doctor.search.DoctorSearchStore
import app.doctor.search.DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice
import app.doctor.search.model.DateFilter
import app.doctor.search.model.DateSelection
import app.ui.base.FragmentFactoryDsl
import androidx.fragment.app.Fragment
import booking.flow.BookingForm
import bottomsheet.AppointmentTypeBottomSheet
import bottomsheet.SelectServiceWithPriceBottomSheet
import doctor.widget.DoctorProfile
import doctor.widget.FavoriteStatus
import doctorsearch.model.AppointmentTime
import filters.MiniFilterState
import filters.ServiceContactType
import filters.SortOption
import java.util.Locale
import locale.LocaleProvider
import uikit.ThemeConfig

/** The text the screen's search field shows: what was searched. */
fun DoctorSearchStore.getSearchText(): String = screenTitle

/** The sort button: shown when the search offers sorting, with its orders. */
class SortSettings(val isVisible: Boolean, val options: List<SortOption>)

val DoctorSearchStore.sortSettings: SortSettings
    get() = SortSettings(filterBarStatic.isSortOptionsVisible, filterBarStatic.availableSortOptions)

/** The kind of contact the services are asked for. */
val DoctorSearchStore.FilterBarState.mode: ServiceContactType get() = serviceContactType

/** The filter button goes without its title while the contact type button takes the bar's room. */
val DoctorSearchStore.FilterBarState.isCompactFilterButton: Boolean get() = hasServiceContactType

val DoctorSearchStore.FilterButtonState.Active.hasAppliedFilters: Boolean get() = isFilterApplied

/** A chip of the mini filter bar. */
class MiniFilterChip(val type: FilterOption, val isVisible: Boolean, val isSelected: Boolean)

/** The bar's chips: the consultation types (when the search offers them), the day and the time of day. */
val MiniFilterState.chips: List<MiniFilterChip>
    get() = listOf(
        MiniFilterChip(FilterOption.Specialization, visible, options.any { it.isSelected }),
        MiniFilterChip(FilterOption.Date, true, date != doctorsearch.model.DateFilter.Option.First),
        MiniFilterChip(FilterOption.Time, true, time != AppointmentTime.Any),
    )

/** The day of the date chip. */
val MiniFilterState.day: DateSelection.AppointmentTime
    get() = when (val date = date) {
        doctorsearch.model.DateFilter.Option.First -> DateSelection.AppointmentTime.Today
        doctorsearch.model.DateFilter.Option.Second -> DateSelection.AppointmentTime.Tomorrow
        is doctorsearch.model.DateFilter.Option.Picked -> DateSelection.AppointmentTime.Custom(date.value)
    }

/** The time of day of the time chip. */
val MiniFilterState.timeOfDay: DateFilter
    get() = when (time) {
        AppointmentTime.Any -> DateFilter.Any
        AppointmentTime.Set.Morning -> DateFilter.Specific.Morning
        AppointmentTime.Set.Day -> DateFilter.Specific.Day
        AppointmentTime.Set.Evening -> DateFilter.Specific.Evening
        AppointmentTime.Set.Night -> DateFilter.Specific.Night
    }

/** The found doctor's card: the doctor and whether the patient marked the doctor. */
val DoctorProfile.info: DoctorInfo
    get() = DoctorInfo(
        profileInfo.id,
        if (doctor.isFavorite == FavoriteStatus.Available.Favorite) DoctorInfo.Category.DoctorItemType.Favorite
        else DoctorInfo.Category.DoctorItemType.Default,
    )

/** The date pickers' theme. */
val ThemeConfig.value: Int get() = datePickerThemeResId

fun LocaleProvider.getLocale(): Locale = locale()

inline fun <reified T : Fragment> FragmentFactoryDsl.FragmentFactoryBuilder.register(noinline factory: () -> T) = factory(factory)

/** The consultation type sheet on the store's appointment types (those the sheet has rows for). */
fun AppointmentTypeBottomSheet.Factory.newInstance(
    selected: catalog.AppointmentType,
    available: List<catalog.AppointmentType>,
    onSelected: (AppointmentType) -> Unit,
): AppointmentTypeBottomSheet {
    val types = available.flatMap { it.consultationTypes() }
    return create(selected.consultationTypes().firstOrNull() ?: types.first(), types, onSelected)
}

private fun catalog.AppointmentType.consultationTypes(): List<AppointmentType> = when (this) {
    catalog.AppointmentType.Clinic -> listOf(AppointmentType.ClinicVisit)
    catalog.AppointmentType.Online -> listOf(AppointmentType.VideoConsultation, AppointmentType.ChatConsultation)
    catalog.AppointmentType.Home -> emptyList()
}

internal fun SelectServiceWithPriceBottomSheet.Factory.newInstance(
    services: List<ServiceWithPrice>,
    arguments: BookingForm,
    onSelected: (ServiceWithPrice, BookingForm) -> Unit,
) = create(services, arguments, onSelected)

/** The navigator screens navigate with, as the found doctors' screen names it. */
fun me.ondoc.patient.core.navigation.Destination.Companion.navigationQualifier(): org.koin.core.qualifier.Qualifier = qualifier()
