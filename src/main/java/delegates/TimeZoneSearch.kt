package delegates

import di.ComponentsHolder
import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import mvp.ListDataSource
import mvp.ListView
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** A screen that shows a search's progress. */
interface ProgressDisplay {
    fun setRefreshState(isInProgress: Boolean, error: Throwable?)
}

/** A search screen that can find by the device's location. */
interface SearchHost {
    /** Gets the device's location (asking for the permission first), for a search by it. */
    fun requestLocation()

    /** What was picked is applied: the search closes. */
    fun openScreen()
}

/**
 * Finds time zones by name ([search]) or by a place ([searchByLocation]) and shows them on a
 * [ListView]; a new search replaces the last one's items. [usecases] are the app's use cases; the
 * zones are found through the patient endpoints.
 */
class SearchDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<TimeZoneListViewModel>>(processor), ListDataSource<TimeZoneListViewModel, V> {

    private var query = ""
    private var location: Pair<Double, Double>? = null
    private var items: List<TimeZoneListViewModel> = emptyList()

    @Suppress("UNCHECKED_CAST")
    private val listView: ListView<TimeZoneListViewModel>? get() = view as? ListView<TimeZoneListViewModel>

    fun search(query: String) {
        this.query = query
        location = null
        loadData(false)
    }

    /** Asks the screen for the device's location; the search runs once it is known. */
    fun searchByCoords() {
        listView?.setRefreshState(true, null)
        (view as? SearchHost)?.requestLocation()
    }

    fun searchByLocation(latitude: Double, longitude: Double) {
        location = latitude to longitude
        loadData(false)
    }

    /** The location search stopped: no progress is shown any more. */
    fun reset() {
        listView?.setRefreshState(false, null)
    }

    override fun loadData(isPaging: Boolean) {
        // One search answers with all its zones, so there is no next page.
        if (isPaging) return
        listView?.setRefreshState(true, null)
        val found = ComponentsHolder.patientEndpoints.searchTimeZones(
            query.takeIf { location == null },
            location?.first,
            location?.second,
        )
        addDisposable(subscribe(found.toFlowable(), this))
    }

    override fun onNext(result: List<TimeZoneListViewModel>) {
        items = result
    }

    override fun onComplete() {
        listView?.setRefreshState(false, null)
        listView?.showItems(items)
    }

    override fun onError(error: Throwable) {
        listView?.setRefreshState(false, error)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) loadData(false) else listView?.showItems(items)
    }
}

/** Sets the time zone the user picked; the screen closes once the server has it. */
class UpdateDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Any>(processor) {

    fun updateTimeZone(serverName: String) {
        (view as? ProgressDisplay)?.setRefreshState(true, null)
        addDisposable(subscribe(ComponentsHolder.patientEndpoints.updateTimeZone(serverName).toFlowable().map { it as Any }, this))
    }

    override fun onNext(result: Any) {}

    override fun onComplete() {
        (view as? ProgressDisplay)?.setRefreshState(false, null)
        (view as? SearchHost)?.openScreen()
    }

    override fun onError(error: Throwable) {
        (view as? ProgressDisplay)?.setRefreshState(false, error)
    }
}
