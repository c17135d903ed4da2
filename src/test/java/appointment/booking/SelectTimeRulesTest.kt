package appointment.booking

import android.os.Looper
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent.OnStartTimeSelected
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

/** The rules of the doctor's time step when the doctor has no free day at the clinic. */
@RunWith(RobolectricTestRunner::class)
class SelectTimeRulesTest {

    @get:Rule
    val server = StandInRule()

    @Test
    fun withNoFreeDayAClinicWithFreeTimesIsOfferedAndItsCallbackWindowKeepsItsEndAfterItsStart() {
        val booking = server.standIn.data.getAsJsonObject("booking")
        booking.getAsJsonArray("slots").removeAll { it.asJsonObject.get("clinicId").asLong == 7L }
        booking.getAsJsonArray("clinics").single { it.asJsonObject.get("id").asLong == 8L }.asJsonObject.addProperty("isOnlineBooking", true)
        val koin = GlobalContext.get()
        val next = runBlocking { koin.get<StartBookingFromDoctorSearchUseCase>()(WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow() }
        val viewModel = koin.get<AppointmentBookingViewModel> { parametersOf(next.toDestination()) }
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.state.value.ticketsBlockState !is TicketsBlockState.Slots && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val block = viewModel.state.value.ticketsBlockState as TicketsBlockState.Slots
        assertEquals(8L, block.selectedClinic.id)
        val window = block.content as TicketsBlockState.Slots.Content.Available
        assertEquals(window.start.plusHours(1), window.end)
        // A start past the end moves the end to an hour after it.
        viewModel.onViewEvent(OnStartTimeSelected(window.end.plusMinutes(30)))
        shadowOf(Looper.getMainLooper()).idle()
        val moved = (viewModel.state.value.ticketsBlockState as TicketsBlockState.Slots).content as TicketsBlockState.Slots.Content.Available
        assertEquals(window.end.plusMinutes(90), moved.end)
    }
}
