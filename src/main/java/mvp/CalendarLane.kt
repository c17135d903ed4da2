package mvp

/**
 * A list screen whose data also arrives whole ([showData]) and whose empty state is switched by
 * [setEmptyVisible]: the list's own [showItems] and [showEmptyState] under these names.
 */
interface CalendarLane<T> : ListView<T> {
    fun showData(items: List<T>) = showItems(items)

    fun setEmptyVisible(isVisible: Boolean) = showEmptyState(isVisible)
}
