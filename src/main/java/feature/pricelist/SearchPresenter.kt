/*
 * Presenter for PriceListFragment that owns a price-item list delegate built from the action
 * processor. Its performLogout does nothing.
 */
package feature.pricelist

import actions.ActionProcessor
import app.clinic.view.PriceItemPresenter
import app.clinic.view.PriceItemView
import mvp.BasePresenter

class SearchPresenter(processor: ActionProcessor) : BasePresenter<PriceItemView>() {

    val listDelegate: PriceItemPresenter<PriceItemView> = PriceItemPresenter(processor)

    override fun performLogout() {

    }

}
