/*
 * Booking destination for the DiagnosticLite success step, which also takes EmptyStepInput.
 */
package me.ondoc.patient.core.navigation

import app.flow.EmptyStepInput
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/**
 * Equality and hashCode for this data class cover both properties.
 */
@Parcelize
data class DiagnosticLiteSuccess(
    val stepOutputsRegistry: StepOutputsRegistry,
    val input: EmptyStepInput,
) : Destination.AppointmentBooking()
