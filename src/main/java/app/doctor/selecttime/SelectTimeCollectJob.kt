/*
 * Starts handling the view model's commands flow. Each emitted effect is passed, in order, to one
 * SelectTimeActionJob that is built once with all the UI state this class holds. launchIn starts
 * collection as a new coroutine in the given scope and returns at once, so invoke does not suspend
 * for the collection. The collection ends when that scope is cancelled.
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
import appointment.booking.AppointmentBookingViewModel
import mvi.LoadingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import common.ThemeConfig

/** Launches the effect handler on the store's effects in the given scope. */
@OptIn(ExperimentalMaterial3Api::class)
internal class SelectTimeCollectJob(
    private val store: AppointmentBookingViewModel,
    private val loadingSource: LoadingSource,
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
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onEach runs the suspending handler in the collecting coroutine, so each effect waits
        // until the previous one's handler returns. For example, a snackbar that is still showing
        // holds back a following scroll effect.
        store.commands
            .onEach(
                SelectTimeActionJob(
                    loadingSource = loadingSource,
                    store = store,
                    snackbarHostState = snackbarHostState,
                    themeConfig = themeConfig,
                    context = context,
                    timeState = timeState,
                    timeSupplier = timeSupplier,
                    isTimePickerVisible = isTimePickerVisible,
                    visibleIndices = visibleIndices,
                    listState = listState,
                    scrollState = scrollState,
                    ownerMustVerifyMessage = ownerMustVerifyMessage,
                    viewModel = viewModel,
                )
            )
            .launchIn(scope)
    }
}
