package app.doctor.selecttime

import android.content.Context

import androidx.compose.ui.e_2

import components.SelectTimeContent

import dialogs.TimePickerDialog

import e1.a3_2
import e1.c4_2
import e1.v1_2

import events.EventHandler
import events.Store

import g.d_2

import ho.o_2

import hr.o0_2

import i1.e4_2
import i1.j4_2
import i1.m_2
import i1.p1_2
import i1.p_2
import i1.q0_2
import i1.s1_2

import java.time.ZonedDateTime

import k0.b1_2
import k0.g_2
import k0.k_2
import k0.y1_2
import k0.z1_2

import l0.a0_2

import lists.rememberGridCallback
import lists.rememberListCallback

import m0.i0_2

import palette.Palette
import palette.resolveColor

import shapes.bottomSheetShape

import appointment.booking.SelectTimeState
import viewmodel.SelectTimeViewModel

/**
 * Composes the scaffold body: a layout node, then the time picker dialog and the slot content. A
 * sheet is added only while pickerState holds a non-null value.
 */
class SelectTimeScaffoldContent(
    val context: Context,
    val titleRes: EventHandler,
    val valueState: e4_2<SelectTimeState>,
    val appContext: Context,
    val flags: Int,
    val minutes: Int,
    val serviceBlockState: a3_2,
    val scope: o0_2,
    val pickerState: s1_2<Any?>,
    val focusState: k_2,
    val paddingStart: Float,
    val paddingEnd: Float,
    val clinicBlock: Store,
    val clinicState: s1_2<c4_2>,
    val doctorState: s1_2<c4_2>,
    val pendingAction: s1_2<() -> SelectTimeViewModel.Event.Action?>,
    val eventHandler: SelectTimeViewModel,
    val selectedTime: ZonedDateTime,
    val listState: a0_2,
    val gridState: i0_2,
    val slotState: p1_2,
    val endTime: ZonedDateTime,
    val viewModelEvents: SelectTimeViewModel,
) : o_2<b1_2, m_2, Int, Unit> {
    override fun s(it: b1_2, composer: m_2, changed: Int) {
        var dirty = changed
        // If neither bit 2 nor bit 4 of changed is set, composer.T(it) decides which one is added:
        // 4 when true, 2 when false.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.T(it)) 4 else 2
        }
        // 0x13 is 19 (bits 1, 2 and 16), and 18 means bits 2 and 16 set with bit 1 clear. For
        // example, changed 16 with T(it) false gives dirty 18, so composer.L() runs if
        // composer.k() is also true.
        if ((dirty and 0x13) == 18 && composer.k()) {
            composer.L()
        } else {
            if (p_2.L()) {
                p_2.U(437366436, dirty, -1, "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:74)")
            }
            val modifier = z1_2.a(y1_2.a(androidx.compose.foundation.layout.f_2.h(e_2.a_7, it), it))
            val measurePolicy = g_2.h(u1.c_2.a.o(), false)
            val compositeKeyHash = i1.j_2.a(composer, 0)
            val localMap = composer.q()
            val materialized = androidx.compose.ui.c_2.f(composer, modifier)
            val nodeFactory = t2.g_2.A
            val constructor = nodeFactory.a()
            if (composer.l() == null) {
                i1.j_2.c()
            }
            composer.I()
            // constructor is used only on the K branch; the r branch never touches it.
            if (composer.g()) {
                composer.K(constructor)
            } else {
                composer.r()
            }
            val updater = j4_2.a(composer)
            j4_2.b(updater, measurePolicy, nodeFactory.e())
            j4_2.b(updater, localMap, nodeFactory.g())
            val setCompositeKeyHash = nodeFactory.b()
            // The key hash is written only when updater.g() is true or the stored hash differs
            // from compositeKeyHash.
            if (updater.g() || updater.C() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.i(compositeKeyHash, setCompositeKeyHash)
            }
            j4_2.b(updater, materialized, nodeFactory.f())

            // U(765316788), U(590353514) and U(-650121430) are closed in reverse order by the
            // later unmatched composer.O calls. Every other U has its O right after its cached
            // value.
            composer.U(765316788)
            val state = valueState.value
            composer.U(590353514)
            composer.U(-650121430)
            val clinic = clinicState.value

            composer.U(117577968)
            // DeferredSelectionCommit captures both pendingAction and eventHandler, so a change in
            // either one must rebuild it.
            var invalid = composer.T(pendingAction) or composer.T(eventHandler)
            var cached = composer.C()
            if (invalid || cached === m_2.a.a()) {
                cached = DeferredSelectionCommit(pendingAction, eventHandler)
                composer.s(cached)
            }
            val onClinicClick = cached as DeferredSelectionCommit
            composer.O()

            composer.U(117585239)
            cached = composer.C()
            val composerCompanion = m_2.a
            // There is no key check here. TimePickerDismissAction is built only while the slot
            // holds m_2.a.a(), so the doctorState it first captured is kept.
            if (cached === composerCompanion.a()) {
                cached = TimePickerDismissAction(doctorState)
                composer.s(cached)
            }
            val onDoctorClick = cached as TimePickerDismissAction
            composer.O()

            // The dialog gets clinic, read once from clinicState above, while doctorState is
            // passed as the holder itself.
            TimePickerDialog(clinic, null, doctorState, onClinicClick, onDoctorClick, null, false, composer, 24960, 98)

            val time = selectedTime

            // Each block below reuses composer.C() unless eventHandler changed or the slot equals
            // m_2.a.a(). In either of those cases a new callback is stored through composer.s.
            composer.U(117593324)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = ListScrollAction(eventHandler)
                composer.s(cached)
            }
            val onListScroll = cached as ListScrollAction
            composer.O()
            // The list and grid states reach SelectTimeContent wrapped with their scroll
            // callbacks, not as given.
            val trackedListState = rememberListCallback(listState, onListScroll, composer, 0)

            composer.U(117598606)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = GridScrollAction(eventHandler)
                composer.s(cached)
            }
            val onGridScroll = cached as GridScrollAction
            composer.O()
            val trackedGridState = rememberGridCallback(gridState, onGridScroll, composer, 0)

            composer.U(117604492)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = FirstContentCallback(eventHandler)
                composer.s(cached)
            }
            val onFirst = cached as FirstContentCallback
            composer.O()

            composer.U(117608744)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = SecondContentCallback(eventHandler)
                composer.s(cached)
            }
            val onSecond = cached as SecondContentCallback
            composer.O()

            composer.U(117612823)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = ThirdContentCallback(eventHandler)
                composer.s(cached)
            }
            val onThird = cached as ThirdContentCallback
            composer.O()

            composer.U(117618599)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = ClearSelectionAction(eventHandler)
                composer.s(cached)
            }
            val onClearSelection = cached as ClearSelectionAction
            composer.O()

            composer.U(117622953)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = SecondaryAction(eventHandler)
                composer.s(cached)
            }
            val onSecondary = cached as SecondaryAction
            composer.O()

            composer.U(117627343)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = OnCancel(eventHandler)
                composer.s(cached)
            }
            val onCancel = cached as OnCancel
            composer.O()

            composer.U(117631688)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = SeventhContentCallback(eventHandler)
                composer.s(cached)
            }
            val onSeventh = cached as SeventhContentCallback
            composer.O()

            composer.U(117635750)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = EighthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onEighth = cached as EighthContentCallback
            composer.O()

            composer.U(117639705)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = NinthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onNinth = cached as NinthContentCallback
            composer.O()

            composer.U(117644414)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = TenthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onTenth = cached as TenthContentCallback
            composer.O()

            composer.U(117649212)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = EleventhContentCallback(eventHandler)
                composer.s(cached)
            }
            val onEleventh = cached as EleventhContentCallback
            composer.O()

            composer.U(117653872)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = TwelfthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onTwelfth = cached as TwelfthContentCallback
            composer.O()

            composer.U(117658248)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = ThirteenthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onThirteenth = cached as ThirteenthContentCallback
            composer.O()

            composer.U(117662244)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = FourteenthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onFourteenth = cached as FourteenthContentCallback
            composer.O()

            composer.U(117666116)
            invalid = composer.T(eventHandler)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = FifteenthContentCallback(eventHandler)
                composer.s(cached)
            }
            val onFifteenth = cached as FifteenthContentCallback
            composer.O()

            // The arguments are positional. The fifteen callbacks must stay in the order
            // SelectTimeContent declares, or events reach the wrong control.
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
                composer,
                24576,
                0,
            )
            // This closes composer.U(-650121430).
            composer.O()

            val sheetVisible = serviceBlockState.l()
            composer.U(-673691067)
            // BottomSheetLaunchAction captures both values, so it is keyed on scope through
            // composer.E and on serviceBlockState through composer.T.
            invalid = composer.E(scope) or composer.T(serviceBlockState)
            cached = composer.C()
            if (invalid || cached === composerCompanion.a()) {
                cached = BottomSheetLaunchAction(scope, serviceBlockState)
                composer.s(cached)
            }
            val onRequestPermission = cached as BottomSheetLaunchAction
            composer.O()
            d_2.a(sheetVisible, onRequestPermission, composer, 0, 0)

            // value is read once, so the sheet content gets the same non-null snapshot that is
            // tested here. When it is null, nothing in this branch is composed, including
            // BottomSheetDismissEffect.
            val value = pickerState.value
            composer.U(-673685125)
            if (value != null) {
                composer.U(-461331618)
                cached = composer.C()
                // ClearValueAction is built once per slot, and pickerState is not checked as a
                // key.
                if (cached === composerCompanion.a()) {
                    cached = ClearValueAction(pickerState)
                    composer.s(cached)
                }
                val onCloseSheet = cached as ClearValueAction
                composer.O()

                // serviceBlockState is the same object the launch action captured, so both act on
                // one sheet state.
                v1_2.a(
                    onCloseSheet,
                    null,
                    serviceBlockState,
                    0.0f,
                    bottomSheetShape(composer, 0),
                    resolveColor(Palette.Surface.Base, 0.0f, composer, 6, 1),
                    0L,
                    0.0f,
                    0L,
                    null,
                    SheetWindowInsets,
                    null,
                    q1.c_2.d(
                        1723467965,
                        true,
                        ModalBottomSheetContent(focusState, paddingStart, paddingEnd, clinicBlock, value, minutes, endTime, viewModelEvents),
                        composer,
                        54,
                    ),
                    composer,
                    805306374,
                    384,
                    2506,
                )

                composer.U(-461302962)
                // The effect is rebuilt whenever serviceBlockState changes, so it never holds an
                // older state object.
                invalid = composer.T(serviceBlockState)
                cached = composer.C()
                if (invalid || cached === composerCompanion.a()) {
                    cached = BottomSheetDismissEffect(serviceBlockState, null)
                    composer.s(cached)
                }
                val handler = cached as BottomSheetDismissEffect
                composer.O()

                q0_2.e(Unit, handler, composer, 6)
            }
            // These three calls close -673685125, 590353514 and 765316788, in that order.
            composer.O()
            composer.O()
            composer.O()
            composer.u()
            if (p_2.L()) {
                p_2.T()
            }
        }
    }
}
