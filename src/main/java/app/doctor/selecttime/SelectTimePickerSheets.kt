package app.doctor.selecttime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.timeselect.reducer.DoctorListItem
import app.timeselect.reducer.PickDoctorState
import app.timeselect.reducer.PickDoctorViewModel
import app.timeselect.reducer.TimeSlotSelected
import app.timeselect.reducer.buildState
import appointment.booking.Doctor
import appointment.booking.DoctorOption
import appointment.booking.SelectedTimeZone
import clinic.ClinicModel2
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode
import me.ondoc.patient.libs.network.PagedList
import network.ApiBaseUrl
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import schedule.DoctorDto
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** One choice of a picker sheet: its text, marked when it is the current one. */
@Composable
private fun PickerRow(text: String, selected: Boolean, onClick: () -> Unit) {
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(text)
    }
}

/**
 * The zones the times can show in: the clinic's or the patient's, each with the time [dateTime]
 * reads in it; the one chosen goes to [onSelected].
 */
@Composable
internal fun TimeZonePickerSheet(
    dateTime: ZonedDateTime,
    clinicTimeZone: SelectedTimeZone.ClinicOrUserTimeZone.ClinicTimeZone,
    userTimeZone: SelectedTimeZone.ClinicOrUserTimeZone.UserTimeZone,
    onSelected: (SelectedTimeZone.ClinicOrUserTimeZone) -> Unit,
) {
    Column {
        listOf(clinicTimeZone, userTimeZone).forEach { zone ->
            val time = dateTime.withZoneSameInstant(zone.zoneId).format(DateTimeFormatter.ofPattern("HH:mm"))
            PickerRow("${zone.zoneId.id} ($time)", selected = false) { onSelected(zone) }
        }
    }
}

/**
 * The doctors the time can be booked with: no doctor first, then the doctors of [doctors], the one
 * chosen so far ([selectedDoctor]; id 0 is no doctor) marked. A course's picker ([Mode.Course]) is
 * the picker's view model (its search and next pages are the course's); another mode's lists the
 * page the time step loaded. The doctor picked goes to [onResult] (no doctor as id 0).
 */
@Composable
internal fun DoctorPickerSheet(
    selectedDoctor: Doctor,
    doctors: PagedList<DoctorDto>,
    mode: Mode,
    onResult: (Doctor) -> Unit,
) {
    val initial: DoctorOption = if (selectedDoctor.id == 0L) DoctorOption.Pickable.NoDoctor
    else DoctorOption.Pickable.ChosenDoctor(selectedDoctor, canChooseNoDoctor = true)
    val viewModel: PickDoctorViewModel? = (mode as? Mode.Course)?.let { course ->
        koinViewModel(key = "DoctorPickerSheet", parameters = { parametersOf(initial, doctors, course) })
    }
    val baseUrl: ApiBaseUrl = koinInject()
    val listed = remember(doctors, initial) { buildState(doctors, initial, baseUrl) }
    val state: PickDoctorState = viewModel?.state?.collectAsState()?.value ?: listed
    LazyColumn {
        items(state.items) { item ->
            if (item is DoctorListItem.Visible) {
                val doctor = when (val option = item.doctor) {
                    DoctorOption.Pickable.NoDoctor -> Doctor(0, "")
                    is DoctorOption.Pickable.ChosenDoctor -> option.doctor
                }
                PickerRow(doctor.name.ifEmpty { "—" }, item.isSelected) {
                    viewModel?.dispatch(TimeSlotSelected(item.doctor))
                    onResult(doctor)
                }
            }
        }
    }
}

/** The clinics the time can be booked at, [clinicId] marked; the one chosen goes to [onSelected]. */
@Composable
internal fun ClinicPickerSheet(
    clinicId: Long,
    clinics: List<ClinicModel2>,
    onSelected: (ClinicModel2) -> Unit,
) {
    LazyColumn {
        items(clinics) { clinic ->
            PickerRow(clinic.names.values.firstOrNull().orEmpty(), clinic.id == clinicId) { onSelected(clinic) }
        }
    }
}
