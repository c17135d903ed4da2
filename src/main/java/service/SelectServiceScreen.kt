package service

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.ClinicDetails
import app.doctor.selecttime.asText
import app.ui.TimeZoneProvider
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import zones.ZoneIdParser

/**
 * The booking's services to choose from, each with its price: a doctor's by the clinic (or place)
 * they are given at, or a specialization's; tapping one chooses it (with its clinic) and the flow goes on.
 */
@Composable
fun SelectServiceScreen(destination: Destination.AppointmentBooking.SelectServiceDestination, mode: Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow) {
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    val tzProvider = koinInject<TimeZoneProvider>()
    val registry = destination.stepOutputsRegistry
    // The doctor the booking is with, when it is a doctor's.
    val doctorId = (registry.findOutput(AppointmentTypeStep)?.type as? AppointmentTypeStep.Output.Type.DoctorSpecific)?.doctorId
    fun info(clinic: xi0.Clinic, service: SelectService.Service) = ClinicDetails.Info(
        clinic,
        clinic.schedule?.timeZone?.id?.let(ZoneIdParser::parse) ?: tzProvider.zoneId,
        doctorId ?: service.doctors.first().id,
    )

    @Composable
    fun ServiceRow(service: SelectService.Service, output: () -> SelectService.Output) = Column(
        Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) { viewModel.answer(SelectService, output()) }.padding(vertical = 12.dp),
    ) {
        Text(service.name)
        Text(service.price.asText())
    }

    fun SelectService.Service.doctorOutput(location: ClinicDetails.Location) = SelectService.Output.Doctor(name, price, category, subcategory, location)

    DiagnosticLiteStepScaffold(stringResource(R.string.select_service_title), state.isLoading, state.error, viewModel::back) {
        when (val input = mode.input) {
            is SelectService.Input.Result.Clinics -> input.entries.forEach { entry ->
                Text(entry.clinic.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                entry.services.forEach { service ->
                    ServiceRow(service) { service.doctorOutput(ClinicDetails.Location.Clinic(info(entry.clinic, service))) }
                }
            }
            is SelectService.Input.Result.Doctors -> input.entries.forEach { entry ->
                entry.services.forEach { service ->
                    ServiceRow(service) { service.doctorOutput(ClinicDetails.Location.WithGeo(info(input.clinic, service), entry.location)) }
                }
            }
            is SelectService.Input.Services -> input.services.forEach { service ->
                ServiceRow(service) { SelectService.Output.Clinic(service.name, service.price, service.doctors) }
            }
            else -> Unit
        }
    }
}
