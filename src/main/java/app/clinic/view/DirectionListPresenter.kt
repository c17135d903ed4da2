/*
 * Presents a clinic's directions as a searchable list. The full list is built once, either from
 * the directions passed in or from the clinic's directions read out of Realm. Each load then
 * either filters that list by the current query or shows it whole, shows the items on the main
 * thread and emits the item count. The query survives state save and restore, and the Realm
 * instance is closed in destroy.
 */
package app.clinic.view

import catalog.DirectionType
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.f1_2
import listing.SelectionDelegate
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.DirectionModel
import mvp.BaseListPresenter
import mvp.ListDataSource
import processing.ActionProcessor
import recycler.SelectionMode
import tagging.Taggable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class DirectionListPresenter<View : DirectionsView>(
    processor: ActionProcessor,
    availableDirections: List<DirectionType>?
) : BaseListPresenter<DirectionModel, View>(processor), ListDataSource<DirectionModel, View>, SelectionDelegate, Taggable {

    private val realm: Lazy<Realm> = f1_2.c()
    /**
     * Built on first access only, so without an explicit list setClinicId must be called before
     * the first getDirections; later clinic id changes do not rebuild it.
     */
    private val directions = lazy {
        return@lazy buildDirections(availableDirections, this)
    }

    private var searchQuery: String? = null
    private var clinicId: Long = -1L
    private var hasMore: Boolean = false
    private var searchable: Boolean = false

    fun getDirections() = directions.value

    /**
     * Filtering runs on the io scheduler and ignores case, so "card" matches "Cardiology"; the
     * matches are shown on the main thread and their count is emitted.
     */
    fun searchDirections(query: String): Flowable<Int> {
        return Flowable.fromIterable(getDirections())
            .filter { it.name.contains(query, true) }
            .toList()
            .toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view?.showItems(it) }
            .map { it.size }
            .subscribeOn(Schedulers.io())
    }

    fun fetchAllDirections(): Flowable<Int> {
        return Flowable.just(getDirections())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view?.showItems(it) }
            .map { it.size }
    }

    val selectionMode: SelectionMode
        get() = SelectionMode.NONE

    override fun isSearchable(): Boolean {
        return searchable
    }

    override fun hasMoreItems(): Boolean {
        return hasMore
    }

    override fun getItems() = getDirections()

    /**
     * An empty or null query shows the whole list; withOffset is ignored because this list is
     * never paged.
     */
    override fun obtainItems(withOffset: Boolean): Flowable<Int> {
        return when {
            !searchQuery.isNullOrEmpty() -> {
                searchQuery?.let(::searchDirections)!!
            }
            else -> {
                fetchAllDirections()
            }
        }
    }

    override fun getState(): HashMap<String, Any?> {
        val state = super.getState()
        state[QUERY_OUT_STATE] = searchQuery
        return state
    }

    override fun onSearch(query: String) {
        cancelActiveLoading(requestKey)
        // An empty query is stored as null so that obtainItems falls back to the full list.
        searchQuery = query.ifEmpty { null }
        loadData(false)
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        if (state != null) {
            searchQuery = state[QUERY_OUT_STATE] as String?
        }
    }

    override fun bind(view: View) {
        super.bind(view)
        this.view?.applySelectionMode(selectionMode)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    override fun destroy() {
        realm.value.close()
        super.destroy()
    }

    companion object {
        private const val QUERY_OUT_STATE = "QUERY_OUT_STATE"

        // Without explicit directions the clinic's stored directions are used.
        private fun buildDirections(list: List<DirectionType>?, presenter: DirectionListPresenter<*>): List<DirectionModel> {
            // Names or aliases that are null become empty strings.
            return list?.map { l ->
                DirectionModel().apply {
                    id = l.id
                    name = l.name.orEmpty()
                    alias = l.alias.orEmpty()
                }
            } ?: presenter.realm.value.run {
                // A missing clinic gives an empty list; copyFromRealm returns detached copies.
                copyFromRealm(ClinicModel.findById(this, presenter.clinicId)?.directions.orEmpty())
            }
        }
    }
}
