/*
 * Loads a promo code from the router's promoCodes flowable each time the view becomes ready. It
 * keeps the latest emitted value and forwards it to the attached view.
 */
package promo

import mvp.RxPresenter
import mvp.subscribeFlowable
import processing.ActionProcessor
import repository.AppRouter

class PromoCodePresenter<View : PromoCodeView>(
    private val usecases: AppRouter,
    processor: ActionProcessor
) : RxPresenter<View, String>(processor), TagAwareView<View> {

    /**
     * Null until the first emission, then the last code received; only this class can change it.
     */
    var promoCode: String? = null
        private set

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        loadPromoCodes()
    }

    fun loadPromoCodes() {
        // The previous subscription is cancelled before a new one is added, so repeated loads
        // don't feed onNext from two streams.
        cancel(activeSubscription())
        addSubscription(subscribeFlowable(usecases.promoCodes, this))
    }

    override fun onNext(result: String) {
        promoCode = result
        view?.showPromoCode(result)
    }
}
