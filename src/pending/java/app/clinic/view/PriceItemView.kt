package app.clinic.view

import mvp.ListView
import mvp.ViewState

/**
 * List view for price list items, with a progress indicator.
 */
interface PriceItemView : ViewState, ListView {

    fun showProgress(show: Boolean)

}
