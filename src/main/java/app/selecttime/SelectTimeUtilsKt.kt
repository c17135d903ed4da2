package app.selecttime

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import app.appointment.booking.AppointmentBookingFlowStep
import app.format.longDate as longDateFormatter
import app.format.time as timeFormatter
import me.ondoc.patient.core.navigation.Destination

internal fun createInitialState(time: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime, zoneId: ZoneId): SelectTimeState {
    return buildInitialState(time, zoneId)
}

// Combines a local date and time into an ISO-8601 string carrying the zone offset
internal fun combineDateTime(time: String, date: String, zoneId: ZoneId): String {

    // ZZZZZ writes the offset with a colon, so 14:30 in a +03:00 zone ends in "T14:30:00+03:00".
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ")

    // Input must match timeFormatter, the pattern buildInitialState writes with; otherwise parsing
    // throws.
    val localTime = LocalTime.parse(time, timeFormatter(zoneId = zoneId))

    return ZonedDateTime.of(
        LocalDateTime.of(
            LocalDate.parse(date, longDateFormatter(zoneId = zoneId)),
            localTime
        ),
        zoneId
    ).format(formatter)
}

private fun buildInitialState(
    destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime,
    zoneId: ZoneId,
): SelectTimeState {

    // Uses the provider's zone, not the clinic's time zone.
    val now = LocalDateTime.now(zoneId)

    val startTime = now.format(timeFormatter(zoneId))

    // Near midnight the end is held at the end of today, since the date stays today.
    val endOfDay = now.toLocalDate().atTime(LocalTime.MAX)
    val endTime = now.plusHours(2).let { if (it.isAfter(endOfDay)) endOfDay else it }.format(timeFormatter(zoneId))

    // The clinic and city outputs must be recorded before this screen opens; a diagnostic names
    // no doctor.
    val clinic = destination.stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.ClinicChosen).clinic

    val doctor = null

    val time = TimeState(startTime = startTime, endTime = endTime)

    val instant = now.format(longDateFormatter(zoneId))

    val dateState = DateState(
        date = instant,
        eventTime = time
    )

    val clinicTimeZone = destination.stepOutputsRegistry.requireOutput(
        AppointmentBookingFlowStep.DiagnosticLite.SelectCity
    ).selectedCity

    return SelectTimeState(
        clinic = clinic,
        clinicTimeZone = clinicTimeZone,
        doctor = doctor,
        event = dateState,
        isLoading = false
    )
}
