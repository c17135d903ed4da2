package recycler

/** What a row of [T] reports: a tap on the row; choosing the row's item is a tap unless overridden. */
interface AdapterItemCallbacks<T> : AdapterCallbacks<T> {
    fun onItemClick(model: T)

    fun onPlanSelected(model: T) = onItemClick(model)
}
