/*
 * Loads a clinic's price lists page by page from the patient endpoints. On each load the offset
 * equals the current count, onNext appends the page, and onComplete shows the list and hides
 * progress. Setting the clinic id reloads at once, and a search restarts from the first page.
 */
package app.clinic.view

import di.ComponentsHolder
import me.ondoc.data.models.PriceListModel
import mvp.BaseDataPresenter
import mvp.request
import processing.ActionProcessor
import reactive.FlowableAdapter

class PriceListPresenter<View : PriceListView>(
    processor: ActionProcessor
) : BaseDataPresenter<View, List<PriceListModel>>(processor), PriceListContract<View> {

    private var prices: List<PriceListModel>? = null

    private var clinicId = -1L

    private var searchQuery: String? = null

    private var patientEndpoints = ComponentsHolder.patientEndpoints

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    override fun subscribeToLoad() {
        subscribeRequest(requestKey, this)
    }

    override fun loadData(withOffset: Boolean) {
        disposeRequest(requestKey)
        view?.showProgress(true)

        // Without offset the list is cleared, so the request starts at 0; after 15 lists, a paged
        // load asks from 15.
        if (!withOffset) {
            prices = emptyList()
        }
        val call = patientEndpoints.getPriceLists(clinicId, prices?.size ?: 0, searchQuery).toFlowable()
        val org = this.request(FlowableAdapter.adapt(call), this)
        addToUnbindDisposable(org)
    }

    override fun onNext(result: List<PriceListModel>) {
        var localResult = result
        if (!prices.isNullOrEmpty()) {
            localResult = prices!! + result
        }
        prices = localResult
    }

    override fun onComplete() {
        super.onComplete()
        // Unlike the item list, errors are not hidden here; items are shown before progress is
        // turned off.
        view?.showItems(this.prices!!)
        view?.showProgress(false)
    }

    override fun onSearch(query: String) {
        cancelActiveLoading(requestKey)
        searchQuery = query.ifEmpty {
            null
        }
        loadData(false)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
        reload()
    }

    override fun getTag(): String {
        return super<PriceListContract>.getTag()
    }
}
