/*
 * Marks the user's request to submit the number or move on.
 */
package confirmphone

import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent

object ContinueEvent : ConfirmPhoneEvent
