/*
 * Memberless singleton event for a chat click, typed as the contract's Event.
 */
package app.synetec

import synetec.SyneTecContract.Event

object OnChatClicked : Event
