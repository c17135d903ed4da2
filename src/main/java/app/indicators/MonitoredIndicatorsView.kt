/*
 * Declares what the indicator screen renders: the add button state, the period title and bounds,
 * and month, year, day and week selections and ranges. It also covers the item list, a chart of
 * model items, empty and no-data states, an opened entry, and hiding loading.
 */
package app.indicators

import me.ondoc.data.models.VeltaRoRealmObject
import mvp.CalendarLane
import java.util.Date

/**
 * Generic over the model, so one view renders any VeltaRoRealmObject subtype.
 */
interface MonitoredIndicatorsView<VeltaRoModel : VeltaRoRealmObject> : CalendarLane<VeltaRoModel>{
    fun setAddEnabled(isCanAddNew: Boolean)
    fun showMonth(month: Int, year: Int)
    fun showDateRange(startDate: Date, endDate: Date)
    fun showMonthRange(month: Int, year: Int)
    fun setDay(day: Long)
    fun setPeriodTitle(currentPeriod: String)
    fun setPeriodRange(periodMin: Long, periodMax: Long)
    fun setYear(year: Int)
    fun showYear(year: Int)
    override fun showItems(items: List<VeltaRoModel>)
    fun showChart(chartData: List<VeltaRoModel>)
    fun setSelectedDay(day: Date)
    fun setWeekStart(weekStart: Long)
    fun showNoData()
    fun showEmpty()
    fun showEntry(entryId: Long)
    fun hideLoading()
}
