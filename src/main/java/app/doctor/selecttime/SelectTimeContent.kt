package app.doctor.selecttime

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import appointment.booking.ui.SelectTime
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.android.ext.formatCurrency
import appointment.Price
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext
import appointment.booking.AppointmentBookingViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import appointment.booking.DoctorOption
import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import uikit.DateItem
import uikit.TicketSlot
import wt.CtaButton
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The time step's content: its title bar ([DateTitleContent]), its body ([SelectTime]: the service,
 * the days with free time, the free times of the day chosen or the clinic's request form, and the
 * button that goes on); the time picker of a request while it is open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SelectTimeContent(
    state: SelectTimeState,
    viewModel: AppointmentBookingViewModel,
    timePickerState: MutableState<TimePickerState>,
    isTimePickerVisible: MutableState<Boolean>,
    pendingEvent: MutableState<ExtendedTimeSupplier>,
    now: ZonedDateTime,
    dateListState: LazyListState,
    timeGridState: LazyGridState,
    selectedTabIndex: MutableIntState,
    onCalendarClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        DateTitleContent(0, rememberUpdatedState(state), viewModel)()
        // A fixed doctor with no free time here, where the clinics' block offers another: its row
        // opens the doctor picker (a doctor that may be chosen shows in the service block).
        val ticketsBlock = state.ticketsBlockState
        if (state.serviceBlockState.doctor is DoctorOption.Fixed && ticketsBlock is TicketsBlockState.Slots && ticketsBlock.isDoctorOptionVisible) {
            TextButton({ viewModel.onViewEvent(UiEvent.OnSelectDoctorClicked) }, Modifier.padding(horizontal = 8.dp)) {
                Text(stringResource(R.string.select_doctor) + ": " + stringResource(R.string.select_time_choose_doctor))
            }
        }
        val topColumnHeight = remember { mutableIntStateOf(0) }
        // The body's fifteen callbacks, each the contract's event of its control.
        SelectTime(
            state = state,
            currentTime = now,
            datesLaneState = dateListState,
            ticketsGridState = timeGridState,
            topColumnHeight = topColumnHeight,
            onDoctorClicked = { viewModel.onViewEvent(UiEvent.OnSelectDoctorClicked) },
            onCalendarClicked = onCalendarClick,
            onDateSelected = { viewModel.onViewEvent(UiEvent.OnTicketsDateSelected(it, isSelectedFromCalendar = false)) },
            onRetryDatesLoadClicked = { viewModel.onViewEvent(UiEvent.OnRetryDatesLoad) },
            onRetryTicketsLoadClicked = { viewModel.onViewEvent(UiEvent.OnRetryTicketsLoad) },
            onCloseInfoDialogClicked = { viewModel.onViewEvent(UiEvent.OnCloseInfoDialogClicked) },
            onTimeZoneClicked = { viewModel.onViewEvent(UiEvent.OnTimeZoneClicked) },
            onClinicClicked = { viewModel.onViewEvent(UiEvent.OnClinicClicked) },
            onDateClicked = { viewModel.onViewEvent(UiEvent.DateTimeClickEvent.OnDateClicked) },
            onStartTimeClicked = { viewModel.onViewEvent(UiEvent.DateTimeClickEvent.OnStartTimeClicked) },
            onEndTimeClicked = { viewModel.onViewEvent(UiEvent.DateTimeClickEvent.OnEndTimeClicked) },
            onTimeSelected = { viewModel.onViewEvent(UiEvent.OnTimeSelected(it)) },
            onContinueClicked = { viewModel.onViewEvent(UiEvent.OnContinueClicked) },
            onCallClicked = { viewModel.onViewEvent(UiEvent.OnCallClicked) },
            onChatClicked = { viewModel.onViewEvent(UiEvent.OnChatClicked) },
        )
        // Scrolled to the last time: the day's next page is asked for.
        val isEndReached by remember {
            derivedStateOf {
                val info = timeGridState.layoutInfo
                timeGridState.canScrollBackward && info.totalItemsCount > 0 &&
                    (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
            }
        }
        LaunchedEffect(isEndReached) {
            if (isEndReached) viewModel.onViewEvent(UiEvent.OnTicketsEndListReached)
        }
    }
    if (isTimePickerVisible.value) {
        AlertDialog(
            onDismissRequest = { isTimePickerVisible.value = false },
            confirmButton = {
                TextButton({
                    isTimePickerVisible.value = false
                    // The picked time goes back as the event the picker was opened for.
                    DeferredSelectionCommit(pendingEvent, viewModel)()
                }) { Text(stringResource(android.R.string.ok)) }
            },
            text = { TimePicker(timePickerState.value) },
        )
    }
}

/** Carries out one effect of the time step's view model on the screen, as [SelectTimeActionJob] does. */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun handleSelectTimeEffect(
    effect: ViewEffect,
    context: Context,
    timePickerState: MutableState<TimePickerState>,
    pendingEvent: MutableState<ExtendedTimeSupplier>,
    isTimePickerVisible: MutableState<Boolean>,
    visibleDateIndices: State<List<Int>>,
    timeGridState: LazyGridState,
    ownerPhoneEmptyMessage: String,
    viewModel: AppointmentBookingViewModel,
    dateListState: LazyListState,
    snackbarHostState: SnackbarHostState,
) = SelectTimeActionJob(
    loadingSource = { MutableStateFlow(viewModel.state.value.isBlockingLoading) },
    store = viewModel,
    snackbarHostState = snackbarHostState,
    themeConfig = GlobalContext.get().get(),
    context = context,
    timeState = timePickerState,
    timeSupplier = pendingEvent,
    isTimePickerVisible = isTimePickerVisible,
    visibleIndices = visibleDateIndices,
    listState = dateListState,
    scrollState = timeGridState,
    ownerMustVerifyMessage = ownerPhoneEmptyMessage,
    viewModel = viewModel,
)(effect)

/** The price as the booking shows it: one amount, or from and to. */
fun Price.asText(): String = when (this) {
    Price.Unspecified -> ""
    is Price.Range -> listOfNotNull(from, to).distinct().joinToString(" – ") { formatCurrency(it, currency) }
}
