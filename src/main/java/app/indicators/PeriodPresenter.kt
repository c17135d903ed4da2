/*
 * Keeps a selected period type (day, week, month or year) and its start, shows the period's range
 * on the view and reloads the entries inside it. Every selection callback goes through setPeriod,
 * which moves the start to the first day of the period, and then through loadPeriod, which updates
 * the view and calls loadData. queryEntryIds hands the period name and the formatted start to the
 * subclass's queryEntries. Of the two Realm listeners, one redraws the chart from createQuery and
 * the other refreshes the empty and loading state before showing data. viewIsReady registers the
 * chart listener and unbind removes it, while getState and restoreState carry the period across
 * recreation.
 */
package app.indicators

import fr0.ActionProcessor
import hr0.ActionSource
import io.reactivex.Flowable
import io.realm.RealmChangeListener
import io.realm.RealmResults
import is0.TimeProvider
import is0.getWeekStart
import is0.toDate
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.VeltaRoRealmObject
import og0.UserIdProvider
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.HashMap

abstract class PeriodPresenter<VeltaRoModel : VeltaRoRealmObject, View : MonitoredIndicatorsView<in VeltaRoModel>>(
    private val userLoggedIdProvider: UserIdProvider,
    processor: ActionProcessor
) : ActionSource<VeltaRoModel, View>(processor), MonitoredIndicatorsContract<VeltaRoModel, View> {

    companion object {
        /**
         * Keys under which getState stores the view type, the period name and the period start in
         * epoch milliseconds; restoreState reads them back.
         */
        private const val VIEW_TYPE_OUT_STATE = "VIEW_TYPE_OUT_STATE"
        private const val SELECTED_PERIOD_OUT_STATE = "SELECTED_PERIOD_OUT_STATE"
        private const val PERIOD_START_OUT_STATE = "PERIOD_START_OUT_STATE"

        /**
         * onShowYearPicker toggles viewType between these two values, and updateViewState picks
         * its view call from it.
         */
        private const val VIEW_TYPE_NONE = 0
        private const val VIEW_TYPE_YEAR_SELECT = 1
    }

    private var viewType = VIEW_TYPE_NONE

    /**
     * Registered on the createQuery results in viewIsReady and removed in unbind; any change
     * redraws the chart.
     */
    private val refreshListener = object : RealmChangeListener<RealmResults<VeltaRoModel>> {
        override fun onChange(model: RealmResults<VeltaRoModel>) {
            showItems()
        }
    }

    /**
     * Handed out by getDataListener; on a change it refreshes the empty state, then passes the
     * results to showData.
     */
    private val dataListener = object : RealmChangeListener<RealmResults<VeltaRoModel>> {
        override fun onChange(model: RealmResults<VeltaRoModel>) {
            updateViewState()
            view?.showData(model)
        }
    }

    abstract fun createQuery(): RealmResults<VeltaRoModel>
    abstract fun createItems(): RealmResults<VeltaRoModel>

    final override fun getItems() = createItems()

    override fun getDataListener() = dataListener

    override val pageSize: Int = 40

    /**
     * Must be "day", "week", "month" or "year"; any other value makes setPeriod, showPeriod and
     * onShowMonthPicker throw.
     */
    private var selectedPeriod = "year"

    /**
     * Starts as the raw current time; setPeriod moves it to the first day of the period.
     */
    private var periodStart = TimeProvider.now()

    private fun setDayStart(start: ZonedDateTime) {
        periodStart = start.truncatedTo(ChronoUnit.DAYS)
    }

    private fun setWeekStart(start: ZonedDateTime) {
        // Rebuilds midnight of the same calendar date in the zone of TimeProvider.now() before
        // stepping back to Monday.
        val dateStart = createDate(start.dayOfMonth, start.monthValue, start.year)
        periodStart = dateStart.getWeekStart()
    }

    private fun setYearStart(start: ZonedDateTime) {
        // Any date becomes midnight on 1 January of its year.
        periodStart = createDate(1, 1, start.year)
    }

    private fun setMonthStart(start: ZonedDateTime) {
        periodStart = createDate(1, start.monthValue, start.year)
    }

    /**
     * The start is set before the name, and an unknown period throws before either is changed.
     */
    private fun setPeriod(newPeriod: String, newPeriodStart: ZonedDateTime) {
        when (newPeriod) {
            "day" -> {
                setDayStart(newPeriodStart)
                selectedPeriod = newPeriod
            }
            "week" -> {
                setWeekStart(newPeriodStart)
                selectedPeriod = newPeriod
            }
            "year" -> {
                setYearStart(newPeriodStart)
                selectedPeriod = newPeriod
            }
            "month" -> {
                setMonthStart(newPeriodStart)
                selectedPeriod = newPeriod
            }
            else -> throw IllegalArgumentException("Unknown period: $newPeriod")
        }
    }

    /**
     * Keeps the current period type and only moves its start, so picking a month while in year
     * mode still lands on 1 January of that year.
     */
    private fun applyPeriod(newPeriodStart: ZonedDateTime) {
        setPeriod(selectedPeriod, newPeriodStart)
        loadPeriod(selectedPeriod, periodStart)
    }

    private fun showItems() {
        // copyFromRealm gives the chart unmanaged copies, detached from the live results.
        view?.showChart(realm.copyFromRealm(createQuery()))
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        // Adding is disabled only when the logged-in user's access level is "view"; a user that is
        // not found leaves adding enabled.
        val user = FamilyUserModel.findById(realm, userLoggedIdProvider.getUserId())
        view?.setAddEnabled(user?.medicalDataAccessLevel != "view")

        // Added on every viewIsReady call; unbind removes it.
        createQuery().addChangeListener(refreshListener)

        loadPeriod(selectedPeriod, periodStart)
        showItems()
        updateViewState()
    }

    final override fun onSelectPeriod(newPeriod: String) {
        // Reselecting the current period is ignored, so its start is not reset to now.
        if (selectedPeriod == newPeriod) {
            return
        }

        // A new period type starts from the current time, so "week" goes to this week's Monday.
        setPeriod(newPeriod, TimeProvider.now())
        loadPeriod(selectedPeriod, periodStart)
    }

    private fun loadPeriod(period: String, periodStart: ZonedDateTime) {
        showPeriod(periodStart, period)

        loadData(false)
    }

    override fun onYearSelected(year: Int) {
        applyPeriod(createDate(1, 1, year))
    }

    override fun onMonthSelected(month: Int, year: Int) {
        applyPeriod(createDate(1, month, year))
    }

    private fun showPeriod(periodStart: ZonedDateTime, period: String) {
        // Each branch gives setPeriodRange the start in epoch milliseconds and, as the end, the
        // start of the next period.
        val periodTime = periodStart.toDate().time

        when (period) {
            "day" -> {
                view?.setSelectedDay(periodStart.toDate())
                view?.setPeriodRange(periodTime, periodStart.plusDays(1).toInstant().toEpochMilli())
            }
            "week" -> {
                // The shown range ends on the sixth day after the start, while the period range
                // ends a full week later.
                view?.showDateRange(periodStart.toDate(), periodStart.plusDays(6).toDate())
                view?.setPeriodRange(periodTime, periodStart.plusWeeks(1).toDate().time)
            }
            "year" -> {
                view?.showYear(periodStart.year)
                view?.setPeriodRange(periodTime, periodStart.plusYears(1).toDate().time)
            }
            "month" -> {
                view?.showMonth(periodStart.monthValue, periodStart.year)
                view?.setPeriodRange(periodTime, periodStart.plusMonths(1).toDate().time)
            }
            else -> throw IllegalArgumentException("Unknown period: $period")
        }
    }

    override fun onAddEntry() {
        view?.setPeriodTitle(selectedPeriod)
    }

    override fun onSelectWeekDay(dayOfWeek: Date) {
        // Read in TimeProvider's zone and moved to Monday; setPeriod then normalizes it again for
        // the current period type.
        val date = dayOfWeek.toInstant().atZone(TimeProvider.zone())
        applyPeriod(date.getWeekStart())
    }

    override fun onSelectDate(day: Date) {
        // Truncated to midnight; in week mode setPeriod still moves it back to Monday.
        val date = day.toInstant().atZone(TimeProvider.zone()).truncatedTo(ChronoUnit.DAYS)
        applyPeriod(date)
    }

    override fun onOpenEntry(entryId: Long) {
        // Users with "view" access cannot open entries; a user that is not found can.
        val user = FamilyUserModel.findById(realm, userLoggedIdProvider.getUserId())
        if (user?.medicalDataAccessLevel == "view") {
            return
        }

        view?.showEntry(entryId)
    }

    /**
     * Sends the picker the current start in the form of the selected period: milliseconds for day
     * and week, the year alone, or month and year.
     */
    override fun onShowMonthPicker() {
        when (selectedPeriod) {
            "day" -> {
                view?.setDay(periodStart.toDate().time)
            }
            "week" -> {
                view?.setWeekStart(periodStart.toDate().time)
            }
            "year" -> {
                view?.setYear(periodStart.year)
            }
            "month" -> {
                view?.showMonthRange(periodStart.monthValue, periodStart.year)
            }
            else -> throw IllegalArgumentException("Unknown period: $selectedPeriod")
        }
    }

    override fun onShowYearPicker() {
        // Toggles between the two types; any other value stays as it is, but the view state is
        // still refreshed.
        when (viewType) {
            VIEW_TYPE_NONE -> {
                viewType = VIEW_TYPE_YEAR_SELECT
            }
            VIEW_TYPE_YEAR_SELECT -> {
                viewType = VIEW_TYPE_NONE
            }
        }

        updateViewState()
    }

    private fun updateViewState() {
        // Empty data shows only the empty view; otherwise viewType chooses between showNoData and
        // hideLoading.
        val isEmpty = getData().isEmpty()

        view?.setEmptyVisible(isEmpty)
        if (isEmpty) {
            return
        }

        when (viewType) {
            VIEW_TYPE_NONE -> view?.showNoData()
            VIEW_TYPE_YEAR_SELECT -> view?.hideLoading()
        }
    }

    override fun getState(): HashMap<String, Any?> {
        val state = super.getState()
        // Only the instant is stored; the zone is not.
        state[VIEW_TYPE_OUT_STATE] = viewType
        state[SELECTED_PERIOD_OUT_STATE] = selectedPeriod
        state[PERIOD_START_OUT_STATE] = periodStart.toDate().time
        return state
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        if (state != null) {
            // The casts expect the map written by getState; a missing or wrongly typed key throws.
            viewType = state[VIEW_TYPE_OUT_STATE] as Int
            selectedPeriod = state[SELECTED_PERIOD_OUT_STATE] as String
            // Restored in the system default zone; refreshIndicators later moves it into
            // TimeProvider's zone.
            periodStart = Instant.ofEpochMilli(state[PERIOD_START_OUT_STATE] as Long).atZone(ZoneId.systemDefault())
        } else {
            // Without saved state, the initial start is normalized for the current period, which
            // is "year" by default.
            setPeriod(selectedPeriod, periodStart)
        }
    }

    override fun loadData(withOffset: Boolean) {
        // Any id other than -1 is applied again before loading.
        if (selectedId != -1L) {
            setSelectedId(selectedId)
        }

        super.loadData(withOffset)
    }

    override fun queryEntryIds(withOffset: Boolean): Flowable<Int> =
        queryEntries(withOffset, selectedPeriod, TimeProvider.formatDate(periodStart.toDate())!!)

    override fun unbind() {
        // Removes the listener added in viewIsReady before the base unbind runs.
        createQuery().removeChangeListener(refreshListener)
        super.unbind()
    }

    // Moves the period start into the current time zone, keeping its local date and time, and reloads.
    override fun refreshIndicators() {
        periodStart = periodStart.withZoneSameLocal(TimeProvider.zone())

        loadPeriod(selectedPeriod, periodStart)
    }

    override fun showEmptyState() {
        view?.showEmpty()
    }

    /**
     * Only the zone and the date fields of the current time are used; withMonth clamps a current
     * day that the month lacks before withDayOfMonth sets the requested day, so day 1 of month 2
     * always gives midnight on 1 February.
     */
    private fun createDate(day: Int, month: Int, year: Int) = TimeProvider.now()
            .withYear(year)
            .withMonth(month)
            .withDayOfMonth(day)
            .truncatedTo(ChronoUnit.DAYS)

    override fun refreshEmptyState() {
        // Updates only the empty view from the current data, without the viewType handling of
        // updateViewState.
        view?.setEmptyVisible(getData().isEmpty())
    }

    /**
     * The subclass query for the period's entries, given the period name and the formatted start.
     */
    abstract fun queryEntries(withOffset: Boolean, period: String, periodStart: String): Flowable<Int>
}
