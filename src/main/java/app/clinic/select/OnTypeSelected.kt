/*
 * Event carrying the appointment type the user picked.
 */
package app.clinic.select

import app.appointment.booking.AppointmentBookingFlowStep

data class OnTypeSelected(val type: AppointmentBookingFlowStep.Step.Type) : AppointmentTypeViewModel.Event
