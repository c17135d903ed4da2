/*
 * Booking destination for the DiagnosticLite time step; its input type is EmptyStepInput.
 */
package me.ondoc.patient.core.navigation

import app.flow.EmptyStepInput
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the code that writes and restores both properties.
 */
@Parcelize
data class DiagnosticLiteSelectTime(
    val stepOutputsRegistry: StepOutputsRegistry,
    val input: EmptyStepInput,
) : Destination.AppointmentBooking()
