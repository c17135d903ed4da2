/*
 * Event for a map click, carrying the id of the clinic concerned.
 */
package app.synetec

import synetec.SyneTecContract.Event

data class OnMapClicked(val clinicId: Long) : Event
