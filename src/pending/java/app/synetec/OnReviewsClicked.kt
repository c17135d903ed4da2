package app.synetec

import synetec.SyneTecContract.Event

/**
 * Stateless event, so every reviews tap uses this same object instance.
 */
object OnReviewsClicked : Event
