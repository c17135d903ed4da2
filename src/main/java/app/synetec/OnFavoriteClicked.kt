/*
 * Memberless singleton event for a favorite click, typed as the base view model's Event.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event

object OnFavoriteClicked : Event
