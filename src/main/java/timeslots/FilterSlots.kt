package timeslots

import app.doctor.schedule.atZone
import app.doctor.schedule.startHour
import doctors.DoctorModel
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The free times on the day [date] (in [zoneId]) in the part of the day [time]: any time keeps the
 * whole day; a part keeps the six hours from its start hour.
 */
fun List<DoctorModel.TimeSlot>.filterSlots(date: DateFilter.Day, time: AppointmentTime, zoneId: ZoneId): List<DoctorModel.TimeSlot> {
    val day = date.atZone(zoneId).truncatedTo(ChronoUnit.DAYS)
    return filter { slot ->
        val start = slot.start.withZoneSameInstant(zoneId)
        start.toLocalDate() == day.toLocalDate() && when (time) {
            AppointmentTime.Any -> true
            is AppointmentTime.Set -> start.hour in time.startHour until time.startHour + 6
        }
    }
}
