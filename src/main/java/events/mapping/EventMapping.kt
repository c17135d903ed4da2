/*
 * Maps an appointment's consultation type to an event icon, and its status to a status label. Both
 * are when expressions without an else branch, so a new type or status value will not compile
 * until it is mapped here.
 */
package events.mapping

import appointments.AppointmentModel
import appointments.ConsultationType
import eventstate.EventKindState
import eventstate.EventStatusState

fun AppointmentModel.toEventKindState(): EventKindState = when (type) {
    ConsultationType.VISIT -> EventKindState.Clinic
    ConsultationType.VIDEO -> EventKindState.VideoConsultation
    ConsultationType.CHAT -> EventKindState.Chat
    ConsultationType.CABINET -> EventKindState.Diagnostic
    // User-created events and reminders both get the Time icon.
    ConsultationType.USER, ConsultationType.REMINDER -> EventKindState.Time
}

fun AppointmentModel.toEventStatusState(): EventStatusState = when (status) {
    // A null status shows no label, and so do these four statuses.
    null, AppointmentModel.Status.CONFIRMED, AppointmentModel.Status.COMPLETED,
    AppointmentModel.Status.PERSONAL, AppointmentModel.Status.REMINDER -> EventStatusState.None
    AppointmentModel.Status.CANCELED -> EventStatusState.Canceled
    AppointmentModel.Status.REQUEST_FROM_PATIENT -> EventStatusState.RequestFromPatient
    AppointmentModel.Status.REQUEST_TO_PATIENT -> EventStatusState.RequestToPatient
    AppointmentModel.Status.REQUIRED_PAYMENT -> EventStatusState.RequiredPayment
    AppointmentModel.Status.PAYMENT_ERROR -> EventStatusState.PaymentError
    AppointmentModel.Status.FALSE_POSITIVE -> EventStatusState.FalsePositive
}
