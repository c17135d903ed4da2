/*
 * Callbacks the parent gives the search screen: entered query, first-run state.
 */
package search.complex

interface ComplexSearchHost: BackPressHandler {
    fun onQueryEntered(query: String)

    fun setFirstRun(isFirstRun: Boolean)
}
