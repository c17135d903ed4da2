package app.synetec

import synetec.SyneTecContract.Event

/**
 * A screen open carries no data, so one shared instance covers every occurrence.
 */
object OnScreenOpened : Event
