/*
 * Memberless singleton event for a share click, typed as the contract's Event.
 */
package app.synetec

import synetec.SyneTecContract.Event

object OnShareClicked : Event
