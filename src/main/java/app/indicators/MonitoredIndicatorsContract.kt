/*
 * Declares the presenter operations for a calendar-driven indicator screen. They cover choosing a
 * period, month, year, day or week day, opening month and year pickers, refreshing, showing the
 * empty state, and adding or opening an entry by id.
 */
package app.indicators

import me.ondoc.data.models.VeltaRoRealmObject
import mvp.ListDataSource
import mvp.TagOwner
import java.util.Date

/**
 * Generic over the model, so one contract serves every VeltaRoRealmObject subtype.
 */
interface MonitoredIndicatorsContract<VeltaRoModel : VeltaRoRealmObject, View : MonitoredIndicatorsView<in VeltaRoModel>> : ListDataSource<VeltaRoModel, View>, TagOwner<View> {
    fun showMonthPicker()
    fun showYearPicker()
    fun selectPeriod(newPeriod: String)
    fun selectMonth(month: Int, year: Int)
    fun selectYear(year: Int)
    fun selectDate(day: Date)
    fun selectWeekDay(dayOfWeek: Date)
    fun refreshIndicators()
    fun showEmptyState()
    fun addEntry()
    fun openEntry(entryId: Long)
}
