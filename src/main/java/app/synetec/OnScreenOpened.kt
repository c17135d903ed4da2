/*
 * Memberless singleton event sent when the screen opens, typed as the base view model's Event.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event

object OnScreenOpened : Event
