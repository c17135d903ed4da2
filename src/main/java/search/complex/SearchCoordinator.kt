package search.complex

/**
 * The overlay reaches its parent through this contract, by casting parentFragment.
 */
interface SearchCoordinator : BackPressHandler {

    /**
     * Trigger application of filter diff to children.
     * Goes back to the screen with SearchResults.
     */
    fun applyFilterDiff(filterDiff: HashMap<String, Any>)
}
