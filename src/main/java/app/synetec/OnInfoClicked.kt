/*
 * Memberless singleton event for an info click, typed as the contract's Event.
 */
package app.synetec

import synetec.SyneTecContract.Event

object OnInfoClicked : Event
