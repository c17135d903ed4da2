package app.doctor.selecttime

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.android.ext.formatCurrency
import appointment.Price
import appointment.booking.AppointmentBookingViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.SelectTimeState
import events.EventHandler
import kotlinx.coroutines.flow.MutableStateFlow
import me.ondoc.patient.core.navigation.ui.SheetScaffoldScope
import org.koin.core.context.GlobalContext
import java.time.ZonedDateTime

/**
 * The time step's scaffold body, as the scaffold's [SheetScaffoldScope] draws it: the compiled body
 * [SelectTimeScaffoldContent] (the time picker dialog of a request while it is open, the step's
 * content on the contract's events, the picker sheet the view model asks for). [onCalendarClick]'s
 * event is the one the body's calendar callback sends ([TwelfthContentCallback]).
 */
@Composable
internal fun SheetScaffoldScope.SelectTimeContent(
    state: SelectTimeState,
    viewModel: AppointmentBookingViewModel,
    timePickerState: MutableState<TimePickerState>,
    isTimePickerVisible: MutableState<Boolean>,
    pendingEvent: MutableState<ExtendedTimeSupplier>,
    now: ZonedDateTime,
    dateListState: LazyListState,
    timeGridState: LazyGridState,
    selectedTabIndex: MutableIntState,
    @Suppress("UNUSED_PARAMETER") onCalendarClick: () -> Unit,
) {
    val context = LocalContext.current
    val eventHandler = remember(viewModel) { ViewEventHandler(viewModel) }
    SelectTimeScaffoldContent(
        context, eventHandler, rememberUpdatedState(state), context.applicationContext, 0, 0, sheetState, scope, pickerState,
        layoutScope, 0f, 0f, viewModel, timePickerState, isTimePickerVisible, pendingEvent, viewModel, now, dateListState,
        timeGridState, selectedTabIndex, now, viewModel,
    )(padding)
}

/** The screen's events handed to the time step's view model (the ones of its contract; others are dropped). */
private class ViewEventHandler(private val viewModel: AppointmentBookingViewModel) : EventHandler {
    override fun onEvent(data: Any) {
        if (data is AppointmentBookingViewModel.ViewEvent) viewModel.onViewEvent(data)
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
