/*
 * Event for a callback tap, carrying the clinic's id.
 */
package app.clinic.chat

data class OnCallbackClicked(val clinicId: Long) : CallbackViewModel.Event
