package recycler

/**
 * Receives what an adapter's rows report; [R] is what a row hands over (an id, a model or Unit).
 */
interface AdapterCallbacks<in R> {

    /**
     * A row's item was chosen. Does nothing unless overridden, so implementers take only the
     * events they need.
     */
    fun onItemSelected(item: R) {}
}
