/*
 * Booking destination carrying the step outputs registry and the SelectCity step input.
 */
package me.ondoc.patient.core.navigation

import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the code that writes and restores both constructor properties.
 */
@Parcelize
data class DiagnosticLiteSelectCity(
    val stepOutputsRegistry: StepOutputsRegistry,
    val input: SelectCity.Input,
) : Destination.AppointmentBooking()
