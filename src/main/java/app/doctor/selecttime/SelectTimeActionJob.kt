/*
 * Handles one view effect from the booking view model by driving the matching UI element:
 * snackbars, fragment date pickers, the Compose time picker, list and grid scrolling, or dialing.
 * An effect that arrives while the loading source reports loading is dropped, not queued. Time
 * pickers are opened through shared MutableState that the screen observes, and each picker gets a
 * supplier that reads from the same timeState.
 */
package app.doctor.selecttime

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import appointment.booking.AppointmentBookingViewModel
import platform.dial
import mvi.LoadingSource
import common.ThemeConfig

/** Handles a single store effect of the select time screen unless a blocking load is running. */
@OptIn(ExperimentalMaterial3Api::class)
internal class SelectTimeActionJob(
    private val loadingSource: LoadingSource,
    private val store: AppointmentBookingViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val themeConfig: ThemeConfig,
    private val context: Context,
    private val timeState: MutableState<TimePickerState>,
    private val timeSupplier: MutableState<ExtendedTimeSupplier>,
    private val isTimePickerVisible: MutableState<Boolean>,
    private val visibleIndices: State<List<Int>>,
    private val listState: LazyListState,
    private val scrollState: LazyGridState,
    private val ownerMustVerifyMessage: String,
    private val viewModel: AppointmentBookingViewModel
) : suspend (AppointmentBookingViewModel.ViewEffect) -> Unit {
    override suspend fun invoke(event: AppointmentBookingViewModel.ViewEffect) {
        if (loadingSource.isLoading().value) return
        val viewEffect = store
        when (val effect = event) {
            is AppointmentBookingViewModel.ViewEffect.ShowGeneralError -> {
                // showSnackbar suspends until the snackbar is dismissed or its action is taken, so
                // invoke does not return before then.
                snackbarHostState.showSnackbar(effect.cause)
            }

            is AppointmentBookingViewModel.ViewEffect.ShowDatePickerForTickets -> {
                val theme = themeConfig.datePickerTheme()
                // The cast requires the context to be a FragmentActivity; any other context throws
                // ClassCastException here.
                val fragmentManager = (context as FragmentActivity).supportFragmentManager
                // Only the dates in effect.dates can be picked, and the pick is reported through
                // DateMillisHandler.
                buildAvailableDatePicker(
                    themeResId = theme,
                    availableDates = effect.dates,
                    selectedDate = effect.selectedDate,
                    fragmentManager = fragmentManager,
                    onDateSelected = DateMillisHandler(viewModel)
                )
            }

            is AppointmentBookingViewModel.ViewEffect.ShowDatePickerForRequest -> {
                val theme = themeConfig.datePickerTheme()
                val fragmentManager = (context as FragmentActivity).supportFragmentManager
                // Any date may be picked here, and the pick goes to DateChangedHandler.
                buildAllowAnyDatePicker(
                    themeResId = theme,
                    selectedDate = effect.selectedDate,
                    fragmentManager = fragmentManager,
                    onDateSelected = DateChangedHandler(viewModel)
                )
            }

            is AppointmentBookingViewModel.ViewEffect.ShowStartTimePickerForRequest -> {
                // The last argument selects 24-hour mode. For example, a selected time of 14:30
                // opens the picker at hour 14, minute 30.
                timeState.value = TimePickerState(
                    effect.selectedTime.hour,
                    effect.selectedTime.minute,
                    true
                )
                // The supplier is replaced before the picker is made visible, so anything read
                // from it refers to the freshly created timeState.
                timeSupplier.value = StartTimeSupplier(timeState)
                isTimePickerVisible.value = true
            }

            is AppointmentBookingViewModel.ViewEffect.ShowEndTimePickerForRequest -> {
                timeState.value = TimePickerState(
                    effect.selectedTime.hour,
                    effect.selectedTime.minute,
                    true
                )
                timeSupplier.value = EndTimeSupplier(timeState)
                isTimePickerVisible.value = true
            }

            is AppointmentBookingViewModel.ViewEffect.MakeDateVisible -> {
                // Scrolls only when the index is not already visible. With visible indices [3, 4,
                // 5], index 4 does nothing, while index 9 animates to item 9.
                if (!visibleIndices.value.contains(effect.index)) {
                    listState.animateScrollToItem(effect.index)
                }
            }

            is AppointmentBookingViewModel.ViewEffect.ResetTicketsScroll -> {
                // Brings the tickets grid back to its first item.
                scrollState.animateScrollToItem(0)
            }

            is AppointmentBookingViewModel.ViewEffect.InitiateCall -> {
                context.dial(effect.phone)
            }

            // Matched without `is` because this effect is a single object rather than a class.
            AppointmentBookingViewModel.ViewEffect.ShowOwnerMustVerifyError -> {
                snackbarHostState.showSnackbar(ownerMustVerifyMessage)
            }

        }
    }
}
