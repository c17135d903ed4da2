/*
 * Lays out the select-time screen body inside the given padding and routes its user actions to the
 * view model. invoke reads the screen and picker state and shows a time picker dialog. It
 * remembers one callback object per action and passes them, with the tracked list and grid states,
 * to SelectTimeContent. A back handler follows the bottom sheet's visibility. While pickerState
 * holds a non-null value, a modal bottom sheet shows that value and a dismiss effect is launched;
 * setting it to null removes all three together.
 */
package app.doctor.selecttime

import android.content.Context

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import components.SelectTimeContent

import dialogs.TimePickerDialog

import androidx.compose.material3.SheetState
import androidx.compose.material3.TimePickerState

import events.EventHandler
import events.Store

import kotlinx.coroutines.CoroutineScope

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.time.ZonedDateTime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.BoxWithConstraintsScope

import androidx.compose.foundation.lazy.LazyListState

import lists.rememberGridCallback
import lists.rememberListCallback

import androidx.compose.foundation.lazy.grid.LazyGridState

import palette.Palette
import palette.resolveColor

import shapes.bottomSheetShape

import appointment.booking.SelectTimeState
import viewmodel.SelectTimeViewModel

/**
 * eventHandler feeds every remembered callback, while viewModelEvents reaches only the bottom
 * sheet content.
 */
internal class SelectTimeScaffoldContent(
    val context: Context,
    val titleRes: EventHandler,
    val valueState: State<SelectTimeState>,
    val appContext: Context,
    val flags: Int,
    val minutes: Int,
    val serviceBlockState: SheetState,
    val scope: CoroutineScope,
    val pickerState: MutableState<Any?>,
    val focusState: BoxWithConstraintsScope,
    val paddingStart: Float,
    val paddingEnd: Float,
    val clinicBlock: Store,
    val clinicState: MutableState<TimePickerState>,
    val doctorState: MutableState<Boolean>,
    val pendingAction: MutableState<ExtendedTimeSupplier>,
    val eventHandler: SelectTimeViewModel,
    val selectedTime: ZonedDateTime,
    val listState: LazyListState,
    val gridState: LazyGridState,
    val slotState: MutableIntState,
    val endTime: ZonedDateTime,
    val viewModelEvents: SelectTimeViewModel,
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
            // consumeWindowInsets marks the scaffold padding as used, so imePadding adds only the
            // rest of the keyboard height: with 80dp of bottom padding and a 300dp keyboard, 220dp
            // is added.
            Box(Modifier.padding(it).consumeWindowInsets(it).imePadding()) {
            // Reading both .value properties here subscribes this scope, so a new screen state or
            // a replaced TimePickerState recomposes the content.
            val state = valueState.value
            val clinic = clinicState.value

            // cached only carries each remembered object to the val after it, and the cast gives
            // back the concrete type. The commit is rebuilt when either the pending-supplier
            // holder or the view model changes.
            var cached: Any? = remember(pendingAction, eventHandler) { DeferredSelectionCommit(pendingAction, eventHandler) }
            val onClinicClick = cached as DeferredSelectionCommit

            // There is no key check here. TimePickerDismissAction is built only while the slot
            // holds nothing yet, so the doctorState it first captured is kept.
            cached = remember { TimePickerDismissAction(doctorState) }
            val onDoctorClick = cached

            // The dialog receives the picker state, the doctorState flag and both callbacks;
            // onClinicClick sends an event only when the pending supplier returns one.
            TimePickerDialog(clinic, null, doctorState, onClinicClick, onDoctorClick, null, false)

            val time = selectedTime

            // Each block below keeps its callback until eventHandler changes.
            cached = remember(eventHandler) { ListScrollAction(eventHandler) }
            val onListScroll = cached
            // SelectTimeContent gets the state returned by rememberListCallback, not listState
            // itself, and the grid below is wrapped the same way.
            val trackedListState = rememberListCallback(listState, onListScroll)

            cached = remember(eventHandler) { GridScrollAction(eventHandler) }
            val onGridScroll = cached
            val trackedGridState = rememberGridCallback(gridState, onGridScroll)

            cached = remember(eventHandler) { FirstContentCallback(eventHandler) }
            val onFirst = cached

            cached = remember(eventHandler) { SecondContentCallback(eventHandler) }
            val onSecond = cached

            cached = remember(eventHandler) { ThirdContentCallback(eventHandler) }
            val onThird = cached

            cached = remember(eventHandler) { ClearSelectionAction(eventHandler) }
            val onClearSelection = cached

            cached = remember(eventHandler) { SecondaryAction(eventHandler) }
            val onSecondary = cached

            cached = remember(eventHandler) { OnCancel(eventHandler) }
            val onCancel = cached

            cached = remember(eventHandler) { SeventhContentCallback(eventHandler) }
            val onSeventh = cached

            cached = remember(eventHandler) { EighthContentCallback(eventHandler) }
            val onEighth = cached

            cached = remember(eventHandler) { NinthContentCallback(eventHandler) }
            val onNinth = cached

            cached = remember(eventHandler) { TenthContentCallback(eventHandler) }
            val onTenth = cached

            cached = remember(eventHandler) { EleventhContentCallback(eventHandler) }
            val onEleventh = cached

            cached = remember(eventHandler) { TwelfthContentCallback(eventHandler) }
            val onTwelfth = cached

            cached = remember(eventHandler) { ThirteenthContentCallback(eventHandler) }
            val onThirteenth = cached

            cached = remember(eventHandler) { FourteenthContentCallback(eventHandler) }
            val onFourteenth = cached

            cached = remember(eventHandler) { FifteenthContentCallback(eventHandler) }
            val onFifteenth = cached

            // The fifteen callbacks are passed by position, so their order here must match
            // SelectTimeContent's parameters, or taps would reach the wrong events.
            SelectTimeContent(
                state,
                time,
                trackedListState,
                trackedGridState,
                slotState,
                onFirst,
                onSecond,
                onThird,
                onClearSelection,
                onSecondary,
                onCancel,
                onSeventh,
                onEighth,
                onNinth,
                onTenth,
                onEleventh,
                onTwelfth,
                onThirteenth,
                onFourteenth,
                onFifteenth,
            )

            // isVisible is read during composition, so the back handler is switched on or off as
            // the sheet shows or hides; while the sheet is hidden, back presses pass to other
            // handlers.
            val sheetVisible = serviceBlockState.isVisible
            // BottomSheetLaunchAction captures both values, so it is keyed on scope and on
            // serviceBlockState.
            cached = remember(scope, serviceBlockState) { BottomSheetLaunchAction(scope, serviceBlockState) }
            val onRequestPermission = cached
            BackHandler(sheetVisible, onRequestPermission)

            // A non-null value both opens the sheet and is handed to its content; as a local val
            // it stays smart-cast to non-null inside the branch.
            val value = pickerState.value
            if (value != null) {
                // Unkeyed and inside the if, this is created each time the branch enters
                // composition and forgotten when pickerState turns null.
                cached = remember { ClearValueAction(pickerState) }
                val onCloseSheet = cached

                // onCloseSheet is the dismiss request the sheet calls when the user dismisses it,
                // and dragHandle = null draws no handle.
                ModalBottomSheet(
                    onCloseSheet,
                    sheetState = serviceBlockState,
                    shape = bottomSheetShape(),
                    containerColor = resolveColor(Palette.Surface.Base),
                    dragHandle = null,
                    contentWindowInsets = SheetWindowInsets,
                ) {
                        // A new ModalBottomSheetContent is built on each recomposition of the
                        // sheet body and invoked with the sheet's ColumnScope as this.
                        ModalBottomSheetContent(focusState, paddingStart, paddingEnd, clinicBlock, value, minutes, endTime, viewModelEvents)(this)
                }

                // Rebuilt only when serviceBlockState changes, and the second argument is always
                // null here.
                cached = remember(serviceBlockState) { BottomSheetDismissEffect(serviceBlockState, null) }
                val handler = cached

                // Keyed on Unit, the effect starts once each time the sheet branch appears and is
                // cancelled when that branch leaves; handler receives the effect's CoroutineScope.
                LaunchedEffect(Unit) { handler(this) }
            }
            }
    }
}
