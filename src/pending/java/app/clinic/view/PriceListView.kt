package app.clinic.view

import mvp.ListView
import mvp.ViewState

/**
 * List view that also shows or hides a loading indicator.
 */
interface PriceListView : ViewState, ListView {

    fun showProgress(show: Boolean)

}
