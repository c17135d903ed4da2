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
 * The time step's content under its title bar ([DateTitleContent]): the service and its price, the
 * days with free time, the free times of the day chosen and the button that goes on with the time
 * chosen; the time picker of a request while it is open.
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
        Column(Modifier.padding(horizontal = 16.dp)) {
            Text(state.serviceBlockState.serviceName)
            Text(state.serviceBlockState.price.asText())
        }
        // The doctor, where the booking lets one be picked (not the flow's own doctor, unless the
        // clinics' block offers another): its tap opens the doctor picker.
        val doctor = state.serviceBlockState.doctor
        val ticketsBlock = state.ticketsBlockState
        if (doctor !is DoctorOption.Fixed || (ticketsBlock is TicketsBlockState.Slots && ticketsBlock.isDoctorOptionVisible)) {
            val name = (doctor as? DoctorOption.Pickable.ChosenDoctor)?.doctor?.name ?: (doctor as? DoctorOption.Selectable.Selected)?.doctor?.name
            TextButton({ viewModel.onViewEvent(UiEvent.OnSelectDoctorClicked) }, Modifier.padding(horizontal = 8.dp)) {
                Text(stringResource(R.string.select_doctor) + ": " + (name?.takeIf { it.isNotEmpty() } ?: stringResource(R.string.select_time_choose_doctor)))
            }
        }
        state.datesBlock?.let { datesBar ->
            Row(Modifier.padding(horizontal = 16.dp)) {
                if (datesBar.calendarButtonState.enabled) TextButton(onCalendarClick) { Text(stringResource(R.string.select_time_calendar)) }
            }
            LazyRow(state = dateListState, contentPadding = PaddingValues(horizontal = 16.dp)) {
                items(datesBar.dates) { item ->
                    when (item) {
                        is DateItem.Date -> FilterChip(
                            selected = item.isSelected,
                            onClick = { OnItemSelected(viewModel)(item) },
                            label = { Text(item.date.format(DateTimeFormatter.ofPattern("EEE, d MMM"))) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                        DateItem.Loading -> CircularProgressIndicator()
                        DateItem.Retry -> TextButton({ viewModel.onViewEvent(UiEvent.OnRetryDatesLoad) }) { Text("↻") }
                    }
                }
            }
        }
        when (val tickets = state.ticketsBlockState) {
            is TicketsBlockState.Unselected -> {
                val isLoaded = tickets.datesBlock?.dates?.none { it == DateItem.Loading } ?: true
                if (isLoaded && tickets.tickets.isEmpty() && tickets.datesBlock?.dates.isNullOrEmpty()) {
                    Text(stringResource(R.string.select_time_no_slots), Modifier.padding(16.dp))
                }
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(88.dp),
                    state = timeGridState,
                    modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                ) {
                    items(tickets.tickets) { slot ->
                        when (slot) {
                            is TicketSlot.Available -> FilterChip(
                                selected = slot.status == TicketSlot.Status.Selected,
                                onClick = { viewModel.onViewEvent(UiEvent.OnTimeSelected(slot.time)) },
                                label = { Text(slot.time.format(DateTimeFormatter.ofPattern("HH:mm"))) },
                            )
                            TicketSlot.Loader -> CircularProgressIndicator()
                            TicketSlot.Spacer -> Unit
                        }
                    }
                }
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
                CtaButton(
                    text = stringResource(R.string.select_time_next),
                    contentPadding = PaddingValues(16.dp),
                    ctaButtonState = tickets.cta,
                    onClick = { viewModel.onViewEvent(UiEvent.OnContinueClicked) },
                )
            }
            is TicketsBlockState.Clinics -> Column(Modifier.weight(1f).padding(16.dp)) {
                tickets.clinics.forEach { clinic ->
                    TextButton({ OnOptionSelected(viewModel)(clinic) }) { Text(clinic.names.values.firstOrNull().orEmpty()) }
                }
            }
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
