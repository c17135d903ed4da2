/*
 * Lists the time-of-day filters for a date: AnyTime first, then the four day periods. For today,
 * periods that have already ended are dropped.
 */
package app.doctor.schedule

import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import java.time.LocalTime

internal fun DateFilter.availableTimeFilters(): List<AppointmentTime> {
    val allDayFilters = listOf(
        AppointmentTime.Period.Morning,
        AppointmentTime.Period.Afternoon,
        AppointmentTime.Period.Evening,
        AppointmentTime.Period.Night,
    )

    val filtersList = when (this) {
        // for today only the periods that have not ended yet are offered
        is DateFilter.Day.Today -> {
            val hour = LocalTime.now().hour
            // A period counts as ended six hours after its startHour, using the device's current
            // hour. For example, at 15:00 a period starting at 9 gives 15 < 15, which is false, so
            // it is dropped.
            allDayFilters.filter { timeFilter ->
                hour < (timeFilter.startHour + 6)
            }
        }

        else -> allDayFilters
    }

    return listOf(AppointmentTime.AnyTime) + filtersList
}
