/*
 * View callbacks receiving event times as epoch milliseconds, or as hours and minutes.
 */
package app.clinic.view

import mvp.ViewState

interface EventTimeView : ViewState {

    fun showHoursMinutes(hours: Int, minutes: Int)

    fun showTime(time: Long)

    fun showDate(date: Long)

    fun showDateTime(time: Long)

}
