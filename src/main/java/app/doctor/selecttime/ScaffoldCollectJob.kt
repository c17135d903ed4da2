/*
 * Suspends for as long as the picker state flow runs, handing each emitted load result to one
 * BottomSheetStateCollector bound to the given focus manager, picker state and sheet state. The
 * scope parameter is not used. Collection runs in whichever coroutine calls invoke, and cancelling
 * that coroutine stops it.
 */
package app.doctor.selecttime

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import appointment.booking.AppointmentBookingViewModel
import mvi.PickerStateSource
import kotlinx.coroutines.CoroutineScope

/** Collects the bottom sheet content states of the scaffold. */
@OptIn(ExperimentalMaterial3Api::class)
internal class ScaffoldCollectJob(
    private val pickerSource: PickerStateSource<AppointmentBookingViewModel.PickerState>,
    private val focusManager: FocusManager,
    private val pickerState: MutableState<AppointmentBookingViewModel.PickerState?>,
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pickerSource.states().collect(
            BottomSheetStateCollector(focusManager, pickerState, sheetState)
        )
    }
}
