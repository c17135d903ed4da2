package lanes

import health.widgets.lane.CellPlacement
import kotlinx.collections.immutable.toPersistentList

/** The items as one full-width lane. */
fun <T> List<T>.toLane(): Lane<T> = Lane(toPersistentList(), CellPlacement.FullWidth)
