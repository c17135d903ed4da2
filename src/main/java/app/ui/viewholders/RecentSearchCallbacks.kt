/*
 * Receives the text of the recent search the user picked.
 */
package app.ui.viewholders

interface RecentSearchCallbacks {
    fun onQuerySelected(query: String)
}
