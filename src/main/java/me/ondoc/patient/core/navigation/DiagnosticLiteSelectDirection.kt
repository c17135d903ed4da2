/*
 * Booking destination carrying the step outputs registry and the SelectDirection step input.
 */
package me.ondoc.patient.core.navigation

import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/**
 * Because this is a data class, equality and hashCode compare both the registry and the input.
 */
@Parcelize
data class DiagnosticLiteSelectDirection(
    val stepOutputsRegistry: StepOutputsRegistry,
    val input: SelectDirection.Input,
) : Destination.AppointmentBooking()
