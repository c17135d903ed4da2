package lanes

import health.widgets.lane.CellPlacement
import kotlinx.collections.immutable.PersistentList

/** A row of the health screen's widgets and how its cells are sized. */
data class Lane<T>(val items: PersistentList<T>, val cellPlacement: CellPlacement) {
    /** How many items the lane holds. */
    val size: Int get() = items.size
}
