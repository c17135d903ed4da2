/*
 * Presenter that holds only a price-list delegate built from the action processor. Its
 * performLogout has an empty body.
 */
package feature.pricelist

import actions.ActionProcessor
import app.clinic.view.PriceListPresenter
import app.clinic.view.PriceListView
import mvp.BasePresenter

class ServiceListPresenter(processor: ActionProcessor) : BasePresenter<PriceListView>() {
    val listDelegate = PriceListPresenter<PriceListView>(processor)

    override fun performLogout() {

    }
}
