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
import androidx.compose.runtime.getValue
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
import doctor.search.domain.FetchGroupedDoctorsUseCase
import listings.DoctorListing
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The found doctors of a search result (`Destination.DoctorSearch.ResultDetails`): the doctor
 * picked, or the doctors of the specialization picked; a row opens the doctor's profile, its
 * button starts booking with the doctor (the visit to the clinic; the booking's next step opens).
 */
@Composable
fun FoundDoctors(destination: Destination.DoctorSearch.ResultDetails) {
    val fetchDoctors = koinInject<FetchGroupedDoctorsUseCase>()
    val navigation = koinInject<Navigator<Destination>>(Destination.navigationQualifier)
    val startBooking = koinInject<StartBookingFromDoctorSearchUseCase>()
    val scope = rememberCoroutineScope()
    var bookingError by remember { mutableStateOf(false) }
    val target = destination.target as ResultTarget
    val found by produceState<Result<List<DoctorListing>>?>(null, target) {
        value = when (target) {
            is ResultTarget.Doctor -> fetchDoctors.fetchGroupedDoctors(0, PAGE_SIZE, target.name, false)
                .map { doctors -> doctors.filter { it.id == target.doctorId } }
            is ResultTarget.Group -> fetchDoctors.fetchGroupedDoctors(0, PAGE_SIZE, target.title, false)
        }
    }
    Column(Modifier.padding(16.dp)) {
        Text(
            when (target) {
                is ResultTarget.Doctor -> target.name
                is ResultTarget.Group -> target.title
            },
        )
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
