/*
 * Builds the time-selection step of appointment booking as a Compose screen over a view model that
 * Koin supplies for the given destination. The screen creates the scroll states, the time-picker
 * state, the pending selection and the clock value once. It hands the same holders to the effect
 * handler and to the content, so effects from the view model act on what the content draws. A job
 * started per view model feeds picker requests into pickerState for the scaffold's sheet. Helpers
 * here clear focus while the sheet moves, show Material date pickers, and re-read the clock on
 * each time-tick broadcast.
 */
package app.doctor.selecttime

import android.content.Intent
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import appointment.booking.AppointmentBookingViewModel
import broadcast.SystemBroadcastReceiver
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import common.R
import uicomponents.rememberMutableState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import stdlib.kotlin.android.app.LegacyActivityResultEffect
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectTimeScreen(
    destination: Destination.AppointmentBooking.SelectTimeDestination,
    bottomSheetState: SheetState
) {
    val context = LocalContext.current
    val dateListState = rememberLazyListState()
    // derivedStateOf notifies readers only when the list of visible indices changes, not on every
    // layout pass while the date row scrolls.
    val visibleDateIndices = remember {
        derivedStateOf { dateListState.layoutInfo.visibleItemsInfo.map { it.index } }
    }
    val timeGridState = rememberLazyGridState()
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // The key is the destination's string form, so each distinct destination gets its own view
    // model, built with the destination as a parameter.
    val viewModel: AppointmentBookingViewModel = koinViewModel(key = destination.toString(), parameters = { parametersOf(destination) })
    LegacyActivityResultEffect(viewModel)
    // Starts at 00:00 in 24-hour mode; it is wrapped in MutableState so the effect handler can
    // replace the whole picker state, not just its hour and minute.
    val timePickerState = remember { mutableStateOf(TimePickerState(0, 0, true)) }
    val pendingEvent = rememberMutableState<ExtendedTimeSupplier> { DeferredSelectionCommit.EmptySelection }
    val isTimePickerVisible = remember { mutableStateOf(false) }
    // Reading this value makes the screen recompose whenever the clock is refreshed.
    val now = updateTimeEveryMinute()
    // Resolved during composition and passed to the effect handler as plain text.
    val ownerPhoneEmptyMessage = stringResource(R.string.owner_phone_empty)
    // Returns the same sheet state it is given, after starting the focus-clearing watcher on it.
    val sheetState = closeKeyBoardWhenSheetMoved(bottomSheetState)
    val snackbarHostState = remember { SnackbarHostState() }
    // The picker the view model asks for, until its choice is made (ScaffoldCollectJob).
    val pickerState = remember { mutableStateOf<Any?>(null) }
    val focusManager = LocalFocusManager.current
    // Keyed on viewModel, so the job restarts only if a different view model is returned; the job
    // is built first and then invoked with the effect's coroutine scope.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(viewModel) {
        ScaffoldCollectJob(viewModel, focusManager, pickerState as MutableState<AppointmentBookingViewModel.PickerState?>, sheetState)(this)
    }

    // Effects and content share timePickerState, pendingEvent, isTimePickerVisible and the list
    // and grid states, so an effect such as a scroll or opening the time picker changes what the
    // content shows.
    vmUiScaffoldWithBottomSheet(
        viewModel = viewModel,
        sheetState = sheetState,
        isLoading = { state -> IsEnabledPredicate(state) },
        snackbarHostState = snackbarHostState,
        // The step is shown in a sheet: its content keeps no window insets.
        contentWindowInsets = ZeroPaddingProvider(),
        // The pickers the view model asks for (doctor, time zone, clinic), shown by the body in the host's sheet.
        pickerState = pickerState,
        // The step's title bar: its title by the day chosen, its back arrow.
        topBar = { state -> DateTitleContent(0, state, viewModel)() },
        onEffect = { effect ->
            handleSelectTimeEffect(
                effect = effect,
                context = context,
                timePickerState = timePickerState,
                pendingEvent = pendingEvent,
                isTimePickerVisible = isTimePickerVisible,
                visibleDateIndices = visibleDateIndices,
                timeGridState = timeGridState,
                ownerPhoneEmptyMessage = ownerPhoneEmptyMessage,
                viewModel = viewModel,
                dateListState = dateListState,
                snackbarHostState = snackbarHostState,
            )
        },
    ) { state ->
        SelectTimeContent(
            state = state,
            viewModel = viewModel,
            timePickerState = timePickerState,
            isTimePickerVisible = isTimePickerVisible,
            pendingEvent = pendingEvent,
            now = now,
            dateListState = dateListState,
            timeGridState = timeGridState,
            selectedTabIndex = selectedTabIndex,
            onCalendarClick = {
                viewModel.onViewEvent(AppointmentBookingViewModel.ViewEvent.UiEvent.OnCalendarClicked)
            },
        )
    }
}

// Clears focus (and so hides the keyboard) while the bottom sheet moves between states.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun closeKeyBoardWhenSheetMoved(sheetState: SheetState): SheetState {
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so the flow starts once and keeps watching the sheet state from the first
    // composition. snapshotFlow emits true when the sheet starts moving toward a new value and
    // false when it settles, skipping repeats of the same value.
    LaunchedEffect(Unit) {
        snapshotFlow { sheetState.currentValue != sheetState.targetValue }
            .onEach(CloseKeyboardOnSheetMove(focusManager))
            .launchIn(this)
    }
    return sheetState
}

/**
 * Shows a date picker whose earliest page is the month of the first available date; the available
 * dates go to CalendarLane as the day validator.
 */
fun buildAvailableDatePicker(
    themeResId: Int,
    availableDates: Set<LocalDate>,
    selectedDate: LocalDate,
    fragmentManager: FragmentManager,
    onDateSelected: (Long) -> Unit
) {
    // The picker works in UTC-midnight milliseconds: a date one day after the epoch gives 86400 s,
    // then 86400000 ms.
    val selectedEpochSecond = selectedDate.toEpochSecond(LocalTime.MIN, ZoneOffset.UTC)
    val selectedMillis = TimeUnit.SECONDS.toMillis(selectedEpochSecond)
    // Takes the first date in the set's iteration order, not a computed minimum; an empty set
    // makes first() throw NoSuchElementException.
    val minAvailableEpochSecond = availableDates.first().toEpochSecond(LocalTime.MIN, ZoneOffset.UTC)
    val minDateMillis = TimeUnit.SECONDS.toMillis(minAvailableEpochSecond)
    
    val picker = MaterialDatePicker.Builder
        .datePicker()
        .setTitleText(R.string.appointment_request_date)
        .setTheme(themeResId)
        .setSelection(selectedMillis)
        .setCalendarConstraints(
            CalendarConstraints.Builder()
                .setStart(minDateMillis)
                .setValidator(CalendarLane(availableDates))
                .build()
        )
        .build()
    // Called only when the user confirms; the picked day arrives as UTC-midnight milliseconds.
    picker.addOnPositiveButtonClickListener { timeInMillis -> onDateSelected(timeInMillis) }
    picker.show(fragmentManager, null)
}

fun buildAllowAnyDatePicker(
    themeResId: Int,
    selectedDate: LocalDate,
    fragmentManager: FragmentManager,
    onDateSelected: (Long) -> Unit
) {
    val selectedEpochSecond = selectedDate.toEpochSecond(LocalTime.MIN, ZoneOffset.UTC)
    val selectedMillis = TimeUnit.SECONDS.toMillis(selectedEpochSecond)
    // Uses the current instant rather than the start of a day; CalendarConstraints uses it only to
    // stop paging before the current month, while DefaultDateValidator decides which days are
    // enabled.
    val minAvailableEpochSecond = ZonedDateTime.now().toEpochSecond()
    val minDateMillis = TimeUnit.SECONDS.toMillis(minAvailableEpochSecond)
    val picker = MaterialDatePicker.Builder
        .datePicker()
        .setTheme(themeResId)
        .setSelection(selectedMillis)
        .setCalendarConstraints(
            CalendarConstraints.Builder()
                .setStart(minDateMillis)
                .setValidator(DefaultDateValidator())
                .build()
        )
        .build()
    picker.addOnPositiveButtonClickListener { timeInMillis -> onDateSelected(timeInMillis) }
    picker.show(fragmentManager, null)
}

@Composable
fun updateTimeEveryMinute(): ZonedDateTime {
    // The system sends this broadcast once a minute.
    val rule = "android.intent.action.TIME_TICK"
    var now by remember { mutableStateOf(ZonedDateTime.now()) }
    
    // The intent's contents are ignored; each broadcast replaces now with the current time.
    SystemBroadcastReceiver(rule) { _: Intent -> now = ZonedDateTime.now() }
    return now
}
