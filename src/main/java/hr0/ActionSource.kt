/*
 * Pages a Realm-backed list into a CalendarLane view. loadData subscribes to the subclass's
 * queryEntryIds. onNext records whether more pages can follow, and onComplete ends the load and
 * pushes the refresh state, the paging flag, the items and the empty state. The live results from
 * getItems are watched between viewIsReady and unbind, and the Realm opened here is closed in
 * destroy. The select and show methods forward to on hooks, which do nothing unless a subclass
 * overrides them.
 */
package hr0

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults
import mvp.CalendarLane
import presentation.BasePresenter
import processing.ActionProcessor

/**
 * A list kept in Realm and loaded page by page: [queryEntryIds] stores a page and answers how many
 * rows it brought (a page shorter than [pageSize] is the last); the view shows [getItems], and
 * again through [getDataListener] whenever they change. The screen's actions (select..., show...)
 * are handled by the on... members a subclass overrides.
 */
abstract class ActionSource<M : RealmModel, V : CalendarLane<in M>>(processor: ActionProcessor) :
    BasePresenter<V, Int>(processor), mvp.ListDataSource<M, V> {

    /**
     * Opened when the presenter is built, and closed in destroy after the base teardown.
     */
    val realm: Realm = Realm.getDefaultInstance()

    open val pageSize: Int = 20

    /** The row the screen keeps selected; -1 for none. */
    var selectedId: Long = -1L
        private set

    private var loading = false
    /**
     * canLoadMore starts false, so a next-page load before any completed load is dropped; the
     * first load has to be a refresh.
     */
    private var canLoadMore = false
    /**
     * Being lazy, getItems runs once, on first use, after the subclass is fully built.
     */
    private val loadedItems: RealmResults<M> by lazy { getItems() }

    abstract fun getItems(): RealmResults<M>

    abstract fun getDataListener(): RealmChangeListener<RealmResults<M>>

    abstract fun queryEntryIds(withOffset: Boolean): Flowable<Int>

    open fun setSelectedId(id: Long) {
        selectedId = id
    }

    fun getData(): List<M> = loadedItems

    override fun loadData(withOffset: Boolean) {
        // A next-page request is dropped while a load runs or after a short page; a refresh
        // (false) always goes through.
        if (withOffset && (loading || !canLoadMore)) return
        loading = true
        view?.setRefreshState(true, null)
        addDisposable(subscribe(queryEntryIds(withOffset), this))
    }

    override fun onNext(result: Int) {
        // With pageSize 20, a page of 20 rows allows another page, while a page of 13 ends paging.
        canLoadMore = result >= pageSize
    }

    /**
     * A failure clears the loading flag but keeps the previous canLoadMore.
     */
    override fun onError(error: Throwable) {
        loading = false
        view?.setRefreshState(false, error)
    }

    override fun onComplete() {
        loading = false
        view?.setRefreshState(false, null)
        view?.setCanLoadMore(canLoadMore)
        view?.showData(getData())
        refreshEmptyState()
    }

    open fun refreshEmptyState() {
        view?.setEmptyVisible(getData().isEmpty())
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // The listener is added here and removed in unbind, so getDataListener must hand back the
        // same listener both times for the removal to take effect.
        loadedItems.addChangeListener(getDataListener())
        view?.showData(getData())
    }

    override fun unbind() {
        loadedItems.removeChangeListener(getDataListener())
        super.unbind()
    }

    override fun destroy() {
        super.destroy()
        realm.close()
    }

    /**
     * Each of these methods forwards to its on hook, and the hooks do nothing by default.
     */
    open fun selectPeriod(newPeriod: String) = onSelectPeriod(newPeriod)
    open fun selectMonth(month: Int, year: Int) = onMonthSelected(month, year)
    open fun selectYear(year: Int) = onYearSelected(year)
    open fun selectDate(day: java.util.Date) = onSelectDate(day)
    open fun selectWeekDay(dayOfWeek: java.util.Date) = onSelectWeekDay(dayOfWeek)
    open fun showMonthPicker() = onShowMonthPicker()
    open fun showYearPicker() = onShowYearPicker()
    open fun addEntry() = onAddEntry()
    open fun openEntry(entryId: Long) = onOpenEntry(entryId)

    open fun onSelectPeriod(newPeriod: String) {}
    open fun onMonthSelected(month: Int, year: Int) {}
    open fun onYearSelected(year: Int) {}
    open fun onSelectDate(day: java.util.Date) {}
    open fun onSelectWeekDay(dayOfWeek: java.util.Date) {}
    open fun onShowMonthPicker() {}
    open fun onShowYearPicker() {}
    open fun onAddEntry() {}
    open fun onOpenEntry(entryId: Long) {}
}
