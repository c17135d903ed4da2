package app.doctor.selecttime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import base.BaseViewModel
import appointment.booking.AppointmentBookingViewModel
import k0.k_2
import me.ondoc.patient.core.navigation.Destination
import java.time.ZonedDateTime
import theme.EventColors
import theme.resolveEventColor

class ModalBottomSheetContent(
    val layoutScope: k_2,
    val offsetDp: Float,
    val bottomPadding: Float,
    val contentSource: BaseViewModel,
    val pickerState: Any,
    val changed: Int,
    val selectedDateTime: ZonedDateTime,
    val viewModel: AppointmentBookingViewModel
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        `$this$ModalBottomSheet`: ColumnScope,
        composer: Composer,
        tags: Int
    ) {
        // The body is skipped only when tags masked with 0x11 equals exactly 0x10 and the composer
        // allows skipping; skipToGroupEnd then keeps the earlier output.
        if (tags and 0x11 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(
                1723467965,
                tags,
                -1,
                "me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (vmUiScaffoldWithBottomSheet.kt:109)"
            )
            
            // The height cap is layoutScope.d() minus offsetDp; for example, 800 minus 56 gives a
            // maximum of 744 dp.
            val m = Modifier
                .background(resolveEventColor(EventColors.Background, 0f, composer, 6, 1))
                .heightIn(max = (layoutScope.d() - offsetDp).dp)
                .padding(bottom = bottomPadding.dp)

            // Box layout node that hosts the picker content
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(m)
            val factory = ComposeUiNode.Constructor
            // Layout nodes need a compatible applier; invalidApplier stops composition here
            // instead of building nodes it cannot attach.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a fresh node is created. On recomposition the existing node is
            // reused and only its properties are refreshed below.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Updater set writes a property only while inserting or when the value differs from
            // the stored one.
            Updater<ComposeUiNode>(composer).apply {
                set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                set(materialized, ComposeUiNode.SetModifier)
            }

            // These casts throw ClassCastException if the arguments are of any other type.
            val picker = pickerState as AppointmentBookingViewModel.PickerState
            val dep1 = contentSource as AppointmentBookingViewModel
            
            composer.startReplaceableGroup(-652203731)
            // Each branch opens its own group with a distinct key, so switching picker type
            // replaces the sheet content instead of reusing its state.
            when (picker) {
                is AppointmentBookingViewModel.PickerState.TimeZonePicker -> {
                    composer.startReplaceableGroup(117509879)
                    val dateTime = selectedDateTime
                    val clinicTimeZone = picker.clinicTimeZone
                    val userTimeZone = picker.userTimeZone

                    // The callback is rebuilt only when viewModel changes or nothing is remembered
                    // yet. The sheet therefore gets the same lambda instance across
                    // recompositions.
                    composer.startReplaceableGroup(117517269)
                    val dep2 = viewModel
                    val isChanged = composer.changed(dep2)
                    val dep3 = composer.rememberedValue()
                    var cached = if (isChanged || dep3 == Composer.Empty) {
                        ViewModelDateTimeCallback(dep2).also { composer.updateRememberedValue(it) }
                    } else dep3
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    TimeZonePickerSheet(dateTime, clinicTimeZone, userTimeZone, cached as (Any?) -> Unit, composer, 0)

                    composer.endReplaceableGroup()
                }
                is AppointmentBookingViewModel.PickerState.DoctorPicker -> {
                    composer.startReplaceableGroup(117523047)
                    val selectedDoctor = picker.initiallySelectedDoctor
                    val doctors = picker.initialPagedList
                    val mode = picker.mode

                    composer.startReplaceableGroup(117530995)
                    val dep2 = viewModel
                    val isChanged2 = composer.changed(dep2)
                    val dep3 = composer.rememberedValue()
                    var cached = if (isChanged2 || dep3 == Composer.Empty) {
                        OnPickerResult(dep2).also { composer.updateRememberedValue(it) }
                    } else dep3
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    DoctorPickerSheet(
                        selectedDoctor,
                        doctors,
                        mode,
                        cached as (Any?) -> Unit,
                        composer,
                        Destination.AppointmentBooking.SelectTimeDestination.Params.Mode.`$stable` shl 6
                    )

                    composer.endReplaceableGroup()
                }
                is AppointmentBookingViewModel.PickerState.ClinicPicker -> {
                    composer.startReplaceableGroup(117536636)
                    val clinicId = picker.selectedClinicId
                    val clinics = picker.clinics

                    composer.startReplaceableGroup(117542259)
                    val dep2 = viewModel
                    val isChanged = composer.changed(dep2)
                    val dep3 = composer.rememberedValue()
                    var cached = if (isChanged || dep3 == Composer.Empty) {
                        OnOptionSelected(dep2).also { composer.updateRememberedValue(it) }
                    } else dep3
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    ClinicPickerSheet(clinicId, clinics, cached as (Any?) -> Unit, composer, 0)

                    composer.endReplaceableGroup()
                }
                else -> {
                    // The group is closed before throwing so the group structure stays balanced
                    // for any picker state outside the three handled types.
                    composer.startReplaceableGroup(117508502)
                    composer.endReplaceableGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
            composer.endReplaceableGroup()
            // This closes the node started by startReusableNode and must follow the closing of the
            // outer group.
            composer.endNode()
            
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
