/*
 * List view of price-list items that can also toggle a progress indicator.
 */
package app.clinic.view

import me.ondoc.data.models.PriceListItemModel
import mvp.ListView
import mvp.ViewState

interface PriceItemView : ViewState, ListView<PriceListItemModel> {

    fun showProgress(show: Boolean)

}
