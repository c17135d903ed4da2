/*
 * Memberless singleton event for a reviews click, typed as the base view model's Event.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event

object OnReviewsClicked : Event
