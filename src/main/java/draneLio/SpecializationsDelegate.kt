package draneLio

import me.ondoc.data.models.SpecializationModel
import me.ondoc.patient.data.PatientEndpoints
import mvp.ListDataSource
import presentation.BasePresenter
import processing.ActionProcessor

/**
 * Loads the specializations (of one clinic, or all with a clinic id of -1) once and shows those
 * whose name holds the typed text ([filterSpecializations]), ignoring case; an empty text shows
 * them all.
 */
class SpecializationsDelegate<V>(
    processor: ActionProcessor,
    private val endpoints: PatientEndpoints,
) : BasePresenter<V, List<SpecializationModel>>(processor), ListDataSource<SpecializationModel, V> {

    private var clinicId: Long = -1L
    private var query: String = ""
    private var all: List<SpecializationModel> = emptyList()

    private val itemsView: SpecializationView? get() = view as? SpecializationView

    fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    fun filterSpecializations(query: String) {
        this.query = query
        itemsView?.showItems(filter(all, query))
    }

    override fun loadData(isPaging: Boolean) {
        // The server answers with the whole list, so there is no next page.
        if (isPaging) return
        val found = endpoints.getSpecializations(clinicId.takeIf { it != -1L })
        addDisposable(subscribe(found.toFlowable(), this))
    }

    override fun onNext(result: List<SpecializationModel>) {
        all = result
    }

    override fun onComplete() {
        itemsView?.showProgress(false)
        itemsView?.showItems(filter(all, query))
    }

    override fun onError(error: Throwable) {
        itemsView?.showProgress(false)
        itemsView?.showError(error)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) loadData(false) else itemsView?.showItems(filter(all, query))
    }

    companion object {
        /** The specializations whose name holds [query], ignoring case and surrounding spaces. */
        fun filter(items: List<SpecializationModel>, query: String): List<SpecializationModel> {
            val text = query.trim()
            if (text.isEmpty()) return items
            return items.filter { it.name.orEmpty().contains(text, ignoreCase = true) }
        }
    }
}
