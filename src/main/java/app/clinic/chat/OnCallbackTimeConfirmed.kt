/*
 * Event carrying the confirmed callback time as a Long.
 */
package app.clinic.chat

data class OnCallbackTimeConfirmed(val time: Long) : CallbackViewModel.Event
