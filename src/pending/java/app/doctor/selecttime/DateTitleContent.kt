package app.doctor.selecttime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import appointment.booking.AppointmentBookingViewModel
import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import common.StringRes
import design.EventColors
import topbar.SimpleTopBar
import topbar.rememberTopBarAction

/** Top bar of the select time screen; the title depends on the tickets block state. */
class DateTitleContent(
    private val index: Int,
    private val timeState: State<SelectTimeState>,
    private val viewModel: AppointmentBookingViewModel
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        showTitle(p1, p2)
    }

    private fun showTitle(composer: Composer, changed: Int) {
        // When the caller flags no changed input and the composer allows skipping, the previous
        // output is kept and nothing below runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1238974980,
                changed,
                -1,
                "me.ondoc.patient.core.navigation.ui.vmUiScaffold.<anonymous> (vmUiScaffold.kt:39)"
            )
        }

        val ticketsBlockState = timeState.value
        // Every group started here is ended before the method returns; unbalanced groups corrupt
        // the composition.
        composer.startReplaceableGroup(-650950370)
        val titleStyle = EventColors.titleStyle
        // Empty and Selected with a date both show choose_datetime; only Selected without a date
        // shows appointment.
        val titleRes = when (val block = ticketsBlockState.ticketsBlockState) {
            is TicketsBlockState.Empty -> {
                StringRes.choose_datetime
            }

            is TicketsBlockState.Selected -> {
                if (block.selectedDate != null) {
                    StringRes.choose_datetime
                } else {
                    StringRes.appointment
                }
            }
        }
        val title = stringResource(titleRes)
        composer.startReplaceableGroup(117567332)
        val viewModelChanged = composer.changed(viewModel)
        // The retry callback is remembered in composition and rebuilt only when the view model
        // instance changes, so the top bar action keeps a stable lambda across recompositions.
        var onRetry = composer.rememberedValue()
        if (viewModelChanged || onRetry == Composer.Companion.Empty) {
            onRetry = OnRetry(viewModel)
            composer.updateRememberedValue(onRetry)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = onRetry as () -> Unit
        composer.endReplaceableGroup()
        titleStyle.SimpleTopBar(title, rememberTopBarAction(onClick))
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
