/*
 * Marks the user's request to leave the phone confirmation screen.
 */
package confirmphone

import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent

object BackEvent : ConfirmPhoneEvent
