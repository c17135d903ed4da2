/*
 * Memberless singleton event for a services click, typed as the contract's Event.
 */
package app.synetec

import synetec.SyneTecContract.Event

object OnServicesClicked : Event
