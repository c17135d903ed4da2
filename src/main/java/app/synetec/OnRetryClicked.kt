/*
 * Memberless singleton event for a retry click, typed as the base view model's Event.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event

object OnRetryClicked : Event
