package app.doctor.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import eh0.AppointmentType
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The found doctors of a search result (`Destination.DoctorSearch.ResultDetails`) on its store
 * ([FoundDoctorsViewModelImpl]): the quick filters' appointment types, the doctor filter it opens,
 * the doctors found (or the empty state); a card opens the doctor's profile, its button starts
 * booking with the doctor.
 */
@Composable
fun FoundDoctors(destination: Destination.DoctorSearch.ResultDetails) {
    val store = koinViewModel<DoctorSearchStore>(key = destination.toString()) { parametersOf(destination) }
    val state by store.state.collectAsState()
    var message by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(store) {
        store.effects.collect { effect -> if (effect is DoctorSearchStore.Effect.ShowGeneralError) message = effect.message }
    }
    Column(Modifier.padding(16.dp)) {
        Text(store.screenTitle)
        if (store.filterBarStatic.isAppointmentTypesVisible) {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                state.miniFilterState.options.filter { it.isVisible }.forEach { option ->
                    FilterChip(
                        selected = option.isSelected,
                        onClick = { store.dispatch(ApplyClicked(option.value)) },
                        label = { Text(stringResource(option.value.label())) },
                    )
                }
            }
        }
        TextButton(onClick = { store.dispatch(OpenFilters) }) { Text(stringResource(R.string.doctor_filters)) }
        message?.let { Text(it) }
        when (val list = state.listState) {
            is DoctorSearchStore.DoctorListState.DoctorsList -> if (list.items.none { it is SearchItem.DoctorItem }) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            } else {
                LazyColumn {
                    items(list.items.filterIsInstance<SearchItem.DoctorItem>(), key = { it.id }) { doctor ->
                        Column(
                            Modifier.fillMaxWidth()
                                .clickable { store.dispatch(DoctorDetailsClick(doctor)) }
                                .padding(vertical = 8.dp),
                        ) {
                            Text(doctor.doctorProfile.doctor.fullName)
                            Text(doctor.profileInfo.specializations.joinToString())
                            doctor.clinics.forEach { Text(it.name) }
                            TextButton(onClick = { store.dispatch(ContactClick(doctor)) }) { Text(stringResource(R.string.make_appointment)) }
                        }
                    }
                    item { LaunchedEffect(list.items.size) { store.dispatch(LoadNextPage) } }
                }
            }
            DoctorSearchStore.DoctorListState.NoDoctorsFound -> Text(stringResource(R.string.i12_nothing_found))
            DoctorSearchStore.DoctorListState.LoadingError -> Column {
                Text(stringResource(R.string.i12_search_error))
                TextButton(onClick = { store.dispatch(RetrySearch) }) { Text(stringResource(R.string.retry)) }
            }
        }
    }
}

private fun app.appointment.AppointmentType.label(): Int = when (this) {
    app.appointment.AppointmentType.ClinicVisit -> R.string.doctor_filter_clinic_visit
    app.appointment.AppointmentType.VideoConsultation -> R.string.doctor_filter_video
    app.appointment.AppointmentType.ChatConsultation -> R.string.doctor_filter_chat
}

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
