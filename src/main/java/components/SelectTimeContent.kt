package components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import appointment.booking.ui.SelectTime
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime

/**
 * The time step's body ([SelectTime]) on its fifteen callbacks in the contract's order of events
 * (app.doctor.selecttime's SelectTimeBodyCallbacks). A fixed doctor's row shows in the service block
 * too while free times show, or where the clinics' block offers another doctor (no free time here).
 */
@Composable
internal fun SelectTimeContent(
    state: SelectTimeState,
    currentTime: ZonedDateTime,
    datesLaneState: LazyListState,
    ticketsGridState: LazyGridState,
    topColumnHeight: MutableIntState,
    onDoctorClicked: () -> Unit,
    onTimeZoneClicked: () -> Unit,
    onClinicClicked: () -> Unit,
    onChatClicked: () -> Unit,
    onCallClicked: () -> Unit,
    onCloseInfoDialogClicked: () -> Unit,
    onRetryDatesLoadClicked: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onRetryTicketsLoadClicked: () -> Unit,
    onTimeSelected: (LocalTime) -> Unit,
    onContinueClicked: () -> Unit,
    onCalendarClicked: () -> Unit,
    onDateClicked: () -> Unit,
    onStartTimeClicked: () -> Unit,
    onEndTimeClicked: () -> Unit,
) {
    val ticketsBlock = state.ticketsBlockState
    // The free times' block offers the doctor's choice; the no-free-time block as its reducer set it.
    val isDoctorOptionVisible = ticketsBlock !is TicketsBlockState.Slots || ticketsBlock.isDoctorOptionVisible
    SelectTime(
        state = state.copy(serviceBlockState = state.serviceBlockState.copy(isDoctorOptionVisible = isDoctorOptionVisible)),
        currentTime = currentTime,
        datesLaneState = datesLaneState,
        ticketsGridState = ticketsGridState,
        topColumnHeight = topColumnHeight,
        onDoctorClicked = onDoctorClicked,
        onCalendarClicked = onCalendarClicked,
        onDateSelected = onDateSelected,
        onRetryDatesLoadClicked = onRetryDatesLoadClicked,
        onRetryTicketsLoadClicked = onRetryTicketsLoadClicked,
        onCloseInfoDialogClicked = onCloseInfoDialogClicked,
        onTimeZoneClicked = onTimeZoneClicked,
        onClinicClicked = onClinicClicked,
        onDateClicked = onDateClicked,
        onStartTimeClicked = onStartTimeClicked,
        onEndTimeClicked = onEndTimeClicked,
        onTimeSelected = onTimeSelected,
        onContinueClicked = onContinueClicked,
        onCallClicked = onCallClicked,
        onChatClicked = onChatClicked,
    )
}
