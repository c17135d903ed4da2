package listing

/** A list loader whose screen may pick its items; the screen's [ItemsView] is told the selection mode. */
interface SelectionDelegate
