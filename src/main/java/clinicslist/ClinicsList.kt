package clinicslist

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.wrappers.ClinicModelWrapper
import me.ondoc.data.wrappers.ClinicWrapperType
import listing.ListDelegateBase
import mvp.ListPresenter
import mvp.ListView
import processing.ActionProcessor
import repository.ClinicRepository
import search.SelectableSearchView

/** A list of clinics kept under one [ClinicWrapperType]; a picked clinic's chat is started. */
interface ClinicsListView : ListView<ClinicModelWrapper>, SelectableSearchView<ClinicModelWrapper> {
    fun startClinicChat(clinicId: Long)
}

/** Where a list's paging stands: a new one starts from the first page. */
data class ListState(val isFirstPage: Boolean = true)

/**
 * Loads the clinics of [wrapperType] page by page: [countSearchResults] keeps a page and answers
 * its size, and the view is shown the kept rows in their order.
 */
abstract class ClinicsListPresenter<View : ClinicsListView>(
    private val usecases: ClinicRepository,
    processor: ActionProcessor,
) : ListPresenter<ClinicModelWrapper, View>(processor), ListDelegateBase<ClinicModelWrapper, View> {

    abstract val wrapperType: ClinicWrapperType

    var isStarted: Boolean = false
        private set

    private var listState = initialListState()

    fun clinicRepository(): ClinicRepository = usecases

    fun initialListState(): ListState = ListState()

    fun setListState(state: ListState) {
        listState = state
    }

    abstract fun countSearchResults(withOffset: Boolean): Flowable<Int>

    override fun loadPage(append: Boolean): Flowable<Int> {
        val withOffset = append && !listState.isFirstPage
        listState = ListState(isFirstPage = false)
        return countSearchResults(withOffset)
    }

    override fun refreshView() {
        super.refreshView()
        val items = Realm.getDefaultInstance().use { ClinicModelWrapper.findAllByType(it, wrapperType).toList() }
        view?.showItems(items)
        view?.showEmptyState(items.isEmpty())
    }

    override fun start() {
        super.start()
        isStarted = true
    }

    override fun stop() {
        isStarted = false
        super.stop()
    }

    /** A clinics list belongs to no clinic. */
    override fun setClinicId(clinicId: Long) {}

    fun onClinicSelected(clinicId: Long) {
        view?.startClinicChat(clinicId)
    }
}
