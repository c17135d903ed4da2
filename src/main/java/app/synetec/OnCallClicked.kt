/*
 * Event for a call click, carrying the phone call action to act on.
 */
package app.synetec

import actions.CallAction
import synetec.SyneTecContract.Event

data class OnCallClicked(val callState: CallAction.PhoneCall) : Event
