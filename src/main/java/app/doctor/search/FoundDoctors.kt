package app.doctor.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import app.navigation.destinations.AnalyticsScreens
import app.navigation2.Navigator
import eh0.AppointmentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import doctor.search.domain.FetchDoctorsUseCase
import doctors.DoctorModel
import filters.ScopeFilter
import filters.mapToPrimaryFilters
import filters.mapToSecondaryFilterItems
import me.ondoc.platform.config.JsonConfig
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The found doctors of a search result (`Destination.DoctorSearch.ResultDetails`): the doctor
 * picked, or the doctors of the specialization picked, narrowed by the filters last applied on
 * the doctor filter it opens; a row opens the doctor's profile, its button starts booking with the
 * doctor (the visit to the clinic; the booking's next step opens).
 */
@Composable
fun FoundDoctors(destination: Destination.DoctorSearch.ResultDetails) {
    val fetchDoctors = koinInject<FetchDoctorsUseCase>()
    val jsonConfig = koinInject<JsonConfig>()
    // Filters applied on a filter this screen opened; one opened from another screen is not taken.
    var filtersOpened by rememberSaveable { mutableStateOf(false) }
    val lastApplied by koinInject<ItemListener>().flow().collectAsState()
    val applied = lastApplied.takeIf { filtersOpened }
    val navigation = koinInject<Navigator<Destination>>(Destination.navigationQualifier)
    val startBooking = koinInject<StartBookingFromDoctorSearchUseCase>()
    val scope = rememberCoroutineScope()
    var bookingError by remember { mutableStateOf(false) }
    val target = destination.target as ResultTarget
    val found by produceState<Result<List<DoctorModel>>?>(null, target, applied) {
        value = null
        val params = applied?.toListParams() ?: filters.DoctorListParams()
        value = when (target) {
            is ResultTarget.Doctor -> fetchDoctors(0, PAGE_SIZE, ScopeFilter.Query(target.name), params, null)
                .map { doctors -> doctors.filter { it.id == target.doctorId } }
            is ResultTarget.Group -> fetchDoctors(0, PAGE_SIZE, ScopeFilter.Query(target.title), params, null)
        }
    }
    Column(Modifier.padding(16.dp)) {
        Text(
            when (target) {
                is ResultTarget.Doctor -> target.name
                is ResultTarget.Group -> target.title
            },
        )
        TextButton(onClick = {
            filtersOpened = true
            navigation.forwardTo(
                Destination.DoctorSearch.Filter(
                    destination.mode,
                    applied?.primaryFiltersListState ?: jsonConfig.doctorSearchFilters.mapToPrimaryFilters(destination.mode),
                    applied?.secondaryFiltersListState ?: jsonConfig.mapToSecondaryFilterItems(emptyList()),
                ),
            )
        }) { Text(stringResource(R.string.doctor_filters)) }
        if (bookingError) Text(stringResource(R.string.i12_booking_error))
        val doctors = found
        when {
            doctors == null -> LinearProgressIndicator(Modifier.fillMaxWidth())
            doctors.isFailure -> Text(stringResource(R.string.i12_search_error))
            doctors.getOrThrow().isEmpty() -> Text(stringResource(R.string.i12_nothing_found))
            else -> LazyColumn {
                items(doctors.getOrThrow()) { doctor ->
                    Column(
                        Modifier.fillMaxWidth()
                            .clickable { navigation.forwardTo(Destination.DoctorProfile(doctor.id)) }
                            .padding(vertical = 8.dp),
                    ) {
                        Text(doctor.name)
                        Text(doctor.specializations.joinToString())
                        TextButton(onClick = {
                            // The navigator takes commands on the main thread.
                            scope.launch(Dispatchers.Main) {
                                startBooking(WithAppointmentType(AppointmentType.Clinic, doctor.id), ScreenArgs(AnalyticsScreens.of(destination)))
                                    .onSuccess { navigation.forwardTo(it.toDestination()) }
                                    .onFailure { bookingError = true }
                            }
                        }) { Text(stringResource(R.string.make_appointment)) }
                    }
                }
            }
        }
    }
}

private const val PAGE_SIZE = 20

/** The list's request filters of the doctor filter's states. */
internal fun OnFilterApplied.toListParams(): filters.DoctorListParams {
    val primary = primaryFiltersListState
    val secondary = secondaryFiltersListState
    return filters.DoctorListParams(
        appointmentTypes = primary.options.filter { it.isSelected }.map {
            if (it.value == app.appointment.AppointmentType.ClinicVisit) AppointmentType.Clinic else AppointmentType.Online
        }.distinct(),
        dateFilter = when (val date = primary.date) {
            doctorsearch.model.DateFilter.Option.First -> filters.DateFilter.Any
            doctorsearch.model.DateFilter.Option.Second -> filters.DateFilter.Fixed(java.time.LocalDate.now().plusDays(1))
            is doctorsearch.model.DateFilter.Option.Picked -> filters.DateFilter.Fixed(date.value.toLocalDate())
        },
        gender = when (secondary.gender) {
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
            doctorsearch.model.AgeFilter.None, doctorsearch.model.AgeFilter.Any -> filters.AgeFilter.Any
            is doctorsearch.model.AgeFilter.Set -> filters.AgeFilter.Children(age.age)
        },
        spokenLanguages = secondary.items.filter { it.isSelected }.map { it.language },
    )
}
