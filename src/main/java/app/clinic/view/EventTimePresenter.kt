/*
 * Holds one event instant in epoch milliseconds and pushes it to an EventTimeView. The date and
 * the time of day are set through separate calls, and both are interpreted in the zone from
 * DateTimeProvider. The instant is saved into and restored from presenter state.
 */
package app.clinic.view

import datetime.DateTimeProvider
import datetime.ZoneHelper
import mvp.BasePresenter
import java.util.Calendar
import java.util.Date

class EventTimePresenter<View : EventTimeView> : BasePresenter<View>(), EventTimeContract<View> {

    private var eventTime = DateTimeProvider.now().time

    fun setEventDate(date: Date) {
        eventTime = date.time
        updateViewTime()
    }

    fun updateViewTime() {
        // The shown hours and minutes are five minutes ahead of the event time.
        val current = Calendar.getInstance().apply {
            time = Date(eventTime)
            // Setting the zone after the time keeps the instant and reads the fields in that zone;
            // an event at 10:58 therefore shows 11:03.
            timeZone = ZoneHelper.zoneOf(DateTimeProvider.zone())
            add(Calendar.MINUTE, 5)
        }

        view?.let { view ->
            view.showDate(eventTime)
            view.showHoursMinutes(current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE))
        }
    }

    fun pushTime() {
        view?.showTime(eventTime)
    }

    /**
     * Replaces only the hour and minute in the configured zone, keeping the date, seconds and
     * milliseconds; the view is not refreshed here.
     */
    fun setTime(hours: Int, minutes: Int) {
        val cal = Calendar.getInstance().apply {
            time = Date(eventTime)
            timeZone = ZoneHelper.zoneOf(DateTimeProvider.zone())
            set(Calendar.HOUR_OF_DAY, hours)
            set(Calendar.MINUTE, minutes)
        }
        eventTime = cal.time.time
    }

    fun pushDateTime() {
        view?.showDateTime(eventTime)
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        if (state != null) {
            // A missing or non-Long entry falls back to the current time.
            eventTime = (state[EVENT_OUT_STATE] as? Long) ?: DateTimeProvider.now().time
        }
    }

    override fun getState(): HashMap<String, Any?> {
        return hashMapOf(EVENT_OUT_STATE to eventTime)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        updateViewTime()
    }

    override fun getTag(): String {
        return super<EventTimeContract>.getTag()
    }

    companion object {
        private const val EVENT_OUT_STATE = "EVENT_OUT_STATE"
    }
}
