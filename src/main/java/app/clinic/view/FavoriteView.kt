/*
 * View callbacks for favorite availability, progress with an optional error, and the current
 * favorite state.
 */
package app.clinic.view

import mvp.ViewState

interface FavoriteView : ViewState {

    fun showFavoriteAvailability(canAddToFavorites: Boolean)

    fun showFavoriteProgress(isInProgress: Boolean, error: Throwable? = null)

    fun showFavoriteState(isFavorite: Boolean, hasFavorite: Boolean)

}
