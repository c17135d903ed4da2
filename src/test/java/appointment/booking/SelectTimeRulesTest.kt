package appointment.booking

import android.os.Looper
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent.OnStartTimeSelected
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent.OnTicketsEndListReached
import eh0.AppointmentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import uikit.DateItem
import uikit.TicketSlot

/** The rules of the doctor's time step: the day's times paged, and no free day at the clinic. */
@RunWith(RobolectricTestRunner::class)
class SelectTimeRulesTest {

    @get:Rule
    val server = StandInRule()

    @Test
    fun withNoFreeDayAClinicWithFreeTimesIsOfferedAndItsCallbackWindowKeepsItsEndAfterItsStart() {
        val booking = server.standIn.data.getAsJsonObject("booking")
        // With clinic 7's slots removed and clinic 8 marked as booking online, clinic 8 is the one
        // left with free times.
        booking.getAsJsonArray("slots").removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        booking.getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("isOnlineBooking", true)
        val koin = GlobalContext.get()
        val next = runBlocking { koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow() }
        // parametersOf hands the destination to the view model's Koin definition.
        val viewModel = koin.get<AppointmentBookingViewModel> { parametersOf(next.toDestination()) }
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for at most 30 seconds; if Slots never comes, the cast below fails instead of the
        // test hanging.
        while (viewModel.state.value.ticketsBlockState !is TicketsBlockState.Slots && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val block = viewModel.state.value.ticketsBlockState as TicketsBlockState.Slots
        assertEquals(8L, block.selectedClinic.id)
        val window = block.content as TicketsBlockState.Slots.Content.Available
        // The window offered starts one hour long.
        assertEquals(window.start.plusHours(1), window.end)
        // A start past the end moves the end to an hour after it.
        viewModel.onViewEvent(OnStartTimeSelected(window.end.plusMinutes(30)))
        // Idling runs the work the event queued on the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val moved = (viewModel.state.value.ticketsBlockState as TicketsBlockState.Slots).content as TicketsBlockState.Slots.Content.Available
        assertEquals(window.end.plusMinutes(90), moved.end)
    }

    @Test
    fun theDaysNextPageIsAskedForOnceAtTheListsEndAndAFailedPageEndsTheListWithNoMorePaging() {
        val koin = GlobalContext.get()
        val next = runBlocking { koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow() }
        val viewModel = koin.get<AppointmentBookingViewModel> { parametersOf(next.toDestination()) }
        // Tickets are read only in the Unselected state; any other state reads as an empty list,
        // so waiting simply continues.
        fun tickets() = (viewModel.state.value.ticketsBlockState as? TicketsBlockState.Unselected)?.tickets.orEmpty()
        fun awaitTickets(done: (List<TicketSlot>) -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!done(tickets()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        // Waits for the first page of the day's times.
        awaitTickets { it.isNotEmpty() }
        val times = tickets()
        // The list's end shows a loading row while the next page is read; a second end asks nothing more.
        viewModel.onViewEvent(OnTicketsEndListReached)
        // The second end arrives while the page is still loading and must not add a second loader
        // row.
        viewModel.onViewEvent(OnTicketsEndListReached)
        assertEquals(times + TicketSlot.Loader, tickets())
        // The day has no more times: the loading row goes and no time is listed twice.
        awaitTickets { TicketSlot.Loader !in it }
        assertEquals(times, tickets())
        // A failed page ends the list, and its end no longer asks for pages.
        viewModel.onViewEvent(AppointmentBookingViewModel.ViewEvent.OnFailedToLoadNextPageOfAvailableTickets("Offline"))
        // After the failure a spacer row closes the list in place of the loader.
        assertEquals(times + TicketSlot.Spacer, tickets())
        viewModel.onViewEvent(OnTicketsEndListReached)
        assertEquals(times + TicketSlot.Spacer, tickets())
    }

    @Test
    fun aFailedNextPageOfDaysEndsTheDatesBarWithARetry() {
        val koin = GlobalContext.get()
        val next = runBlocking { koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow() }
        val viewModel = koin.get<AppointmentBookingViewModel> { parametersOf(next.toDestination()) }
        // datesBlock is null until the dates load; orEmpty makes that read as no dates.
        fun dates() = viewModel.state.value.datesBlock?.dates.orEmpty()
        val deadline = System.currentTimeMillis() + 30_000
        while (dates().none { it is DateItem.Date } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Only the day items are kept, so a loading item at the bar's end does not enter the
        // comparison.
        val days = dates().filterIsInstance<DateItem.Date>()
        // The days read stay, and the bar ends with the retry in place of the page's loading.
        viewModel.onViewEvent(AppointmentBookingViewModel.ViewEvent.OnFailedToLoadNextPageOfAvailableDates("Offline"))
        assertEquals(days + DateItem.Retry, dates())
    }
}
