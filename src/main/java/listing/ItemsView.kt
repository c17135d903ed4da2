package listing

import recycler.SelectionMode

/** A list screen whose items may be picked, as [applySelectionMode] tells. */
interface ItemsView<T> {
    fun applySelectionMode(mode: SelectionMode)
}
