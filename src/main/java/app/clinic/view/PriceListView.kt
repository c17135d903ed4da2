/*
 * List view of price lists with a separate progress indicator toggle.
 */
package app.clinic.view

import me.ondoc.data.models.PriceListModel
import mvp.ListView
import mvp.ViewState

interface PriceListView : ViewState, ListView<PriceListModel> {

    fun showProgress(show: Boolean)

}
