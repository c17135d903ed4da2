package app.synetec

import synetec.SyneTecContract.Event

/**
 * A retry carries no payload, so every retry is this same object.
 */
object OnRetryClicked : Event
