package app.doctor.selecttime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import appointment.booking.AppointmentBookingViewModel
import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import common.StringRes
import design.EventColors
import design.titleStyle
import topbar.SimpleTopBar
import topbar.rememberTopBarAction

/** Top bar of the select time screen; the title depends on the tickets block state. */
internal class DateTitleContent(
    private val index: Int,
    private val timeState: State<SelectTimeState>,
    private val viewModel: AppointmentBookingViewModel
) {
    @Composable
    operator fun invoke() {
        showTitle()
    }

    @Composable
    private fun showTitle() {
        val ticketsBlockState = timeState.value
        val titleStyle = EventColors.titleStyle
        // Clinics and Unselected with a date both show choose_datetime; only Unselected without a
        // date shows appointment.
        val titleRes = when (val block = ticketsBlockState.ticketsBlockState) {
            is TicketsBlockState.Clinics -> {
                StringRes.choose_datetime
            }

            is TicketsBlockState.Unselected -> {
                if (block.selectedDate != null) {
                    StringRes.choose_datetime
                } else {
                    StringRes.appointment
                }
            }
        }
        val title = stringResource(titleRes)
        // The retry callback is remembered in composition and rebuilt only when the view model
        // instance changes, so the top bar action keeps a stable lambda across recompositions.
        val onClick = remember(viewModel) { OnRetry(viewModel) }
        titleStyle.SimpleTopBar(title, rememberTopBarAction(onClick))
    }

}
