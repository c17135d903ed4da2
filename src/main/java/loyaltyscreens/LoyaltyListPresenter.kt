package loyaltyscreens

import io.reactivex.Flowable
import mvp.MvpView
import mvp.RxPresenter
import mvp.subscribeFlowable
import processing.ActionProcessor

/** Loads a loyalty program's list ([load]) each time its screen is ready and shows it there. */
class LoyaltyListPresenter<T>(
    private val load: Flowable<List<T>>,
    processor: ActionProcessor
) : RxPresenter<LoyaltyListView<T>, List<T>>(processor) {

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        addSubscription(subscribeFlowable(load, this))
    }

    override fun onNext(result: List<T>) {
        view?.showItems(result)
    }
}

interface LoyaltyListView<T> : MvpView {
    fun showItems(items: List<T>)
}
