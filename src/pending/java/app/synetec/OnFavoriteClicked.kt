package app.synetec

import synetec.SyneTecContract.Event

/**
 * A favorite tap carries no data, so a single shared instance suffices.
 */
object OnFavoriteClicked : Event
