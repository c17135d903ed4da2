/*
 * Loads the items of one price list page by page from the patient endpoints and accumulates them.
 * Each load uses the current item count as its offset, onNext appends the page, and onComplete
 * shows the whole list and hides progress. setPriceListId starts a reload, so setClinicId must
 * come first.
 */
package app.clinic.view

import di.ComponentsHolder
import me.ondoc.data.models.PriceListItemModel
import mvp.BaseDataPresenter
import mvp.request
import processing.ActionProcessor
import reactive.FlowableAdapter

class PriceItemPresenter<View : PriceItemView>(
    processor: ActionProcessor
) : BaseDataPresenter<View, List<PriceListItemModel>>(processor), PriceItemContract<View> {

    private var endpoints = ComponentsHolder.patientEndpoints

    private var items: List<PriceListItemModel>? = null

    private var clinicId = -1L

    private var priceListId = -1L

    private var searchQuery: String? = null

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    override fun subscribeToLoad() {
        subscribeRequest(requestKey, this)
    }

    override fun loadData(withOffset: Boolean) {
        // Drops the pending request before a new one starts.
        disposeRequest(requestKey)
        view?.showProgress(true)

        // A fresh load starts from offset 0; with 20 items loaded, withOffset requests from offset
        // 20 and appends.
        if (!withOffset) {
            items = emptyList()
        }
        val call = endpoints.getPriceListItems(clinicId, priceListId, items?.size ?: 0, searchQuery).toFlowable()
        val org = this.request(FlowableAdapter.adapt(call), this)
        addToUnbindDisposable(org)
    }

    override fun onNext(result: List<PriceListItemModel>) {
        var localResult = result
        if (!items.isNullOrEmpty()) {
            localResult = items!! + result
        }
        items = localResult
    }

    override fun onComplete() {
        super.onComplete()
        view?.showProgress(false)
        view?.showItems(this.items!!)
        view?.hideError()
    }

    override fun onSearch(query: String) {
        cancelActiveLoading(requestKey)
        // An empty query becomes null, so the request carries a null query, and the list restarts
        // from offset 0.
        searchQuery = query.ifEmpty {
            null
        }
        loadData(false)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    fun setPriceListId(id: Long) {
        this.priceListId = id
        reload()
    }

    override fun getTag(): String {
        return super<PriceItemContract>.getTag()
    }
}
