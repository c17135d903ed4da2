package app.doctor.selecttime

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import androidx.compose.material3.SheetState
import java.time.LocalDate
import java.time.LocalTime
import kotlin.coroutines.Continuation
import viewmodel.SelectTimeViewModel

// The callbacks SelectTimeScaffoldContent hands the time step's body (components.SelectTimeContent),
// each the contract's event of its control, in the contract's order of events: the doctor, the
// zone, the clinic (then ClearSelectionAction the chat, SecondaryAction the call, OnCancel the info
// dialog's close), the dates' retry, a day chosen, the times' retry, a time chosen, continue, the
// calendar, and the request form's date, start and end.

/** The doctor row: the doctor picker. */
internal class FirstContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnSelectDoctorClicked)
}

/** The zone of the times: the zone picker. */
internal class SecondContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnTimeZoneClicked)
}

/** The clinic of the request form: the clinic picker. */
internal class ThirdContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnClinicClicked)
}

/** The days' retry after a failed load. */
internal class SeventhContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnRetryDatesLoad)
}

/** A day of the dates bar chosen (not through the calendar). */
internal class EighthContentCallback(private val dispatcher: SelectTimeViewModel) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = dispatcher.onViewEvent(UiEvent.OnTicketsDateSelected(date, isSelectedFromCalendar = false))
}

/** The day's times' retry after a failed load. */
internal class NinthContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnRetryTicketsLoad)
}

/** A free time chosen. */
internal class TenthContentCallback(private val dispatcher: SelectTimeViewModel) : (LocalTime) -> Unit {
    override fun invoke(time: LocalTime) = dispatcher.onViewEvent(UiEvent.OnTimeSelected(time))
}

/** The button that goes on. */
internal class EleventhContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnContinueClicked)
}

/** The dates bar's calendar. */
internal class TwelfthContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnCalendarClicked)
}

/** The request form's date field. */
internal class ThirteenthContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.DateTimeClickEvent.OnDateClicked)
}

/** The request form's start time field. */
internal class FourteenthContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.DateTimeClickEvent.OnStartTimeClicked)
}

/** The request form's end time field. */
internal class FifteenthContentCallback(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.DateTimeClickEvent.OnEndTimeClicked)
}

/** The dates bar scrolled to its last day: the next days are asked for. */
internal class ListScrollAction(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnDatesEndListReached)
}

/** The day's times scrolled to the last: the day's next page is asked for. */
internal class GridScrollAction(private val dispatcher: SelectTimeViewModel) : () -> Unit {
    override fun invoke() = dispatcher.onViewEvent(UiEvent.OnTicketsEndListReached)
}

/** Closes the time picker dialog ([visible] the flag it is shown by). */
internal class TimePickerDismissAction(private val visible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}

/** The picker sheet's insets: none, as the vmUiScaffoldWithBottomSheet's sheet gives them ([ZeroPaddingProvider]). */
internal val SheetWindowInsets: @Composable () -> WindowInsets = { ZeroPaddingProvider() }

/** [BottomSheetDismissEffect] as the compiled body builds it: its suspend lambda's [completion] (none) comes second. */
@Suppress("UNUSED_PARAMETER")
internal fun BottomSheetDismissEffect(sheet: SheetState, completion: Continuation<Unit>?) = BottomSheetDismissEffect(sheet)
