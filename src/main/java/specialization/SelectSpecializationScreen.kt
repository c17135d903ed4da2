package specialization

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.doctor.search.DoctorSearchList
import clinic.FetchClinic
import doctorsearch.DoctorListMode
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The specialization to book at the clinic chosen: the doctor search list in its clinic selection
 * mode ([DoctorListMode.Search.Clinic.Selection]), on the clinic loaded for its city and address;
 * its filter bar narrows the booking to the clinic, its city or clinics picked, and a
 * specialization tapped answers the flow (`AppointmentBookingFlowStep.SelectDoctor`).
 */
@Composable
fun SelectSpecializationScreen(destination: Destination.AppointmentBooking.SelectSpecializationDestination, bottomSheetState: SheetState) {
    val input = destination.initialInput as SelectSpecialization.ClinicSelected
    val fetchClinic = koinInject<FetchClinic>()
    val branch by produceState<xi0.Clinic?>(null, input.choice.id) {
        value = fetchClinic(input.choice.id).getOrNull() ?: xi0.Clinic(input.choice.id, input.choice.name)
    }
    val clinic = branch
    if (clinic == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val list = remember(destination, clinic) {
        Destination.DoctorSearch.SearchList(
            DoctorListMode.Search.Clinic.Selection(
                clinicId = input.choice.id,
                branch = clinic,
                isEmc = input.isEmc,
                flow = destination.stepOutputsRegistry,
                address = clinic.address ?: xi0.Clinic.Address(null, input.choice.address),
                title = clinic.name ?: input.choice.name,
                clinicName = clinic.name ?: input.choice.name,
            ),
        )
    }
    DoctorSearchList(list)
}
