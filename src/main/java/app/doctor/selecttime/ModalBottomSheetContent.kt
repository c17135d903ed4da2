/*
 * Draws the body of a picker bottom sheet: a box with the event background colour, capped in
 * height by the available layout height and padded at the bottom. The picker state is cast to the
 * booking view model's PickerState and matched as a time zone, doctor or clinic picker. Each
 * branch passes fields from that state to its sheet composable, along with a callback that wraps
 * the view model. Any other picker state throws.
 */
package app.doctor.selecttime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import base.BaseViewModel
import appointment.booking.AppointmentBookingViewModel
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import java.time.ZonedDateTime
import theme.Background
import theme.EventColors
import theme.resolveEventColor

/**
 * The constructor only stores its arguments; offsetDp and bottomPadding are dp amounts held as
 * floats and turned into dp values when the modifier is built.
 */
internal class ModalBottomSheetContent(
    val layoutScope: BoxWithConstraintsScope,
    val offsetDp: Float,
    val bottomPadding: Float,
    val contentSource: BaseViewModel<*, *, *, *>,
    val pickerState: Any,
    val changed: Int,
    val selectedDateTime: ZonedDateTime,
    val viewModel: AppointmentBookingViewModel
) {
    /** The picker sheet's content, drawn in the sheet's column. */
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        run {
            // The height cap is layoutScope's maxHeight minus offsetDp; for example, 800 minus 56 gives a
            // maximum of 744 dp.
            val modifier = Modifier
                .background(resolveEventColor(EventColors.Background))
                .heightIn(max = (layoutScope.maxHeight.value - offsetDp).dp)
                .padding(bottom = bottomPadding.dp)

            // Box layout node that hosts the picker content
            Box(modifier, Alignment.TopStart) {

            // The cast throws ClassCastException before any branch runs if pickerState is not a
            // PickerState.
            val picker = pickerState as AppointmentBookingViewModel.PickerState
            val dep1 = contentSource as AppointmentBookingViewModel
            
            // Each branch is its own group, so switching picker type
            // replaces the sheet content instead of reusing its state.
            when (picker) {
                is AppointmentBookingViewModel.PickerState.TimeZonePicker -> {
                    // The date comes from the constructor, not from the picker state.
                    val dateTime = selectedDateTime
                    val clinicTimeZone = picker.clinicTimeZone
                    val userTimeZone = picker.userTimeZone

                    // Keyed on viewModel, the callback keeps one instance across recompositions
                    // and is rebuilt only when a different view model is passed; the other two
                    // branches do the same.
                    val cached = remember(viewModel) { ViewModelDateTimeCallback(viewModel) }
                    TimeZonePickerSheet(dateTime, clinicTimeZone, userTimeZone, cached)
                }
                is AppointmentBookingViewModel.PickerState.DoctorPicker -> {
                    val selectedDoctor = picker.initiallySelectedDoctor
                    val doctors = picker.initialPagedList
                    val mode = picker.mode

                    val cached = remember(viewModel) { OnPickerResult(viewModel) }
                    DoctorPickerSheet(
                        selectedDoctor,
                        doctors,
                        mode,
                        cached,
                    )
                }
                is AppointmentBookingViewModel.PickerState.ClinicPicker -> {
                    // The clinic sheet receives the selected clinic id and the clinic list from
                    // the picker state.
                    val clinicId = picker.selectedClinicId
                    val clinics = picker.clinics

                    val cached = remember(viewModel) { OnOptionSelected(viewModel) }
                    ClinicPickerSheet(clinicId, clinics, cached)
                }
                else -> {
                    // Any picker state outside the three handled types.
                    throw NoWhenBranchMatchedException()
                }
            }
            }
        }
    }
}
