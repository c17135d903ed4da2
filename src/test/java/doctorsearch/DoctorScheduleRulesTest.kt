package doctorsearch

import app.doctor.schedule.buildDoctorAppointments
import app.doctor.search.LaneCoordinates
import app.doctor.search.SearchItem.DoctorItem.ClinicItem.TicketsLaneState
import app.doctor.search.TimelineItem
import clinic.ClinicModel
import doctors.DoctorModel
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import java.time.ZoneId
import java.time.ZonedDateTime
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The found doctor's clinic lane (buildDoctorAppointments): no free time, a first time after the day chosen, the times of the part of the day. */
class DoctorScheduleRulesTest {

    private val zone = ZoneId.of("Europe/Moscow")
    private val day = ZonedDateTime.of(2030, 1, 15, 0, 0, 0, 0, zone)
    private val asked = mutableListOf<LaneCoordinates>()

    private fun lane(vararg hours: Long, time: AppointmentTime = AppointmentTime.Any): TicketsLaneState {
        val slots = hours.map { day.plusHours(it).let { start -> DoctorModel.TimeSlot(start, start.plusMinutes(30)) } }
        val clinic = DoctorModel.Clinic(null, DoctorModel.Location(ClinicModel(7, "City Clinic")), slots)
        return DoctorModel(21, "Anne-Marie Smith", clinics = listOf(clinic))
            .buildDoctorAppointments(JsonConfig(), ApiBaseUrl("http://127.0.0.1/"), zone, DateFilter.Option.Picked(day), time, asked::add)
            .clinics.single().ticketsLaneState
    }

    private fun TicketsLaneState.hours() = (this as TicketsLaneState.TicketsLane).tickets.map { (it as TimelineItem.TimeItem).startTime.hour }

    @Test
    fun noFreeTimeIsTheRequestLaneAndAFirstTimeAfterTheDayLoadsTheFreeDays() {
        assertEquals(TicketsLaneState.ErrorLane, lane())
        assertTrue(asked.isEmpty())
        // The first free time on the 17th, after the 15th chosen.
        assertEquals(TicketsLaneState.EmptyLane, lane(50))
        assertEquals(listOf(LaneCoordinates(21, 7, null)), asked)
    }

    @Test
    fun theTimesOfThePartOfTheDayShowElseAllTheDaysTimes() {
        assertEquals(listOf(10, 19), lane(10, 19).hours())
        assertEquals(listOf(19), lane(10, 19, time = AppointmentTime.Set.Evening).hours())
        // No time at night: the day's times at any time.
        assertEquals(listOf(10, 19), lane(10, 19, time = AppointmentTime.Set.Night).hours())
        assertTrue(asked.isEmpty())
    }
}
