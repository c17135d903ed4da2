/*
 * Reacts to each picker load result from the flow it collects. A success clears keyboard focus and
 * publishes the loaded picker state. A failure hides the bottom sheet if it is showing and then
 * clears the picker state. The caller owns pickerState and sheetState; this collector only writes
 * to them.
 */
package app.doctor.selecttime

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import appointment.booking.AppointmentBookingViewModel
import mvi.LoadResult
import kotlinx.coroutines.flow.FlowCollector

/** Shows loaded bottom sheet content, or hides the sheet when loading fails. */
@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetStateCollector(
    private val focusManager: FocusManager,
    private val pickerState: MutableState<AppointmentBookingViewModel.PickerState?>,
    private val sheetState: SheetState
) : FlowCollector<LoadResult<AppointmentBookingViewModel.PickerState>> {
    override suspend fun emit(value: LoadResult<AppointmentBookingViewModel.PickerState>) {
        handleState(value)
    }

    private suspend fun handleState(e: LoadResult<AppointmentBookingViewModel.PickerState>) {
        when (e) {
            is LoadResult.Success -> {
                focusManager.clearFocus()
                pickerState.value = e.value
            }

            is LoadResult.Failure -> {
                if (sheetState.currentValue != SheetValue.Hidden) {
                    // hide() suspends until the hide animation ends, so the picker state is
                    // cleared to null only after the sheet is out of view.
                    sheetState.hide()
                }
                pickerState.value = null
            }
        }
    }
}
