/*
 * Event that asks the callback store to fetch the next step.
 */
package app.clinic.chat

object InitiateRequest : CallbackViewModel.Event
