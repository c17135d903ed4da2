package app.doctor.selecttime

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.PickedTime
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import app.navigation2.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination
import org.koin.compose.koinInject

/**
 * The time step in a slot's mode ([SelectTimeDestination.Arguments.Args]: a found doctor's one
 * service at a lane's clinic): the booking with the doctor starts with that service at that clinic,
 * and its next step takes this one's place; its time step shows that clinic's times (or, with
 * none, its request form).
 */
@Composable
fun SlotTimeScreen(destination: SelectTimeDestination) {
    val args = (destination.mode as SelectTimeDestination.Mode.Slot).slot as SelectTimeDestination.Arguments.Args
    val startBooking = koinInject<StartBookingFromDoctorSearchUseCase>()
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    val error = remember { mutableStateOf<String?>(null) }
    // The navigator is told on the main thread (the start's answer comes on the network's).
    LaunchedEffect(destination) {
        withContext(Dispatchers.Main) {
            startBooking(WithAppointmentType(args.appointmentType, args.doctor.id, PickedTime(args.clinicModel.id, args.serviceId)), args.destinationToForward)
                .onSuccess { next ->
                    navigator.navigateBack()
                    navigator.forwardTo(next.toDestination())
                }
                .onFailure { error.value = it.message ?: it.toString() }
        }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        error.value?.let { Text(it) } ?: CircularProgressIndicator()
    }
}
