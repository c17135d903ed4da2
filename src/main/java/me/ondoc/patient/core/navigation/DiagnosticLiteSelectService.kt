/*
 * Booking destination carrying the step outputs registry and the SelectService step input.
 */
package me.ondoc.patient.core.navigation

import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectService
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires both property types to be parcelable types it supports, or this fails to
 * compile.
 */
@Parcelize
data class DiagnosticLiteSelectService(
    val stepOutputsRegistry: StepOutputsRegistry,
    val input: SelectService.Input,
) : Destination.AppointmentBooking()
