package app.ui.scaffold

import androidx.compose.foundation.a_2
import androidx.compose.ui.e_2
import base.BaseViewModel
import ho.o_2
import i1.j4_2
import i1.j_2
import i1.m_2
import i1.p_2
import k0.k_2
import pn.q_2
import q3.h_2
import sheet.ReferralScreenViewModel
import theme.EventColorResolver
import theme.EventColors

/**
 * viewModel must be a ReferralScreenViewModel and sheetContent a BottomSheet, otherwise the casts
 * below throw.
 */
class ModalSheetContentLayout(
    private val sheetState: k_2,
    private val contentHeight: Float,
    private val bottomSpacing: Float,
    private val viewModel: BaseViewModel,
    private val sheetContent: Any,
    private val contentKey: Int
) : o_2<Any?, Any?, Any?, Any?> {
    override fun s(
        modalBottomSheet: Any?,
        composer: Any?,
        changed: Any?
    ): Any {
        renderSheet(
            modalBottomSheet as k0.o_2,
            composer as m_2,
            (changed as Number).toInt()
        )
        return Unit
    }

    public fun renderSheet(
        sheetContentScope: k0.o_2,
        composer: m_2,
        changed: Int
    ) {
        // Only composer.L() runs when the bits 0x11 of changed equal 16 and composer.k() is true.
        if ((changed and 0x11) != 16 || !composer.k()) {
            if (p_2.L()) {
                p_2.U(
                    1723467965,
                    changed,
                    -1,
                    "me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (vmUiScaffoldWithBottomSheet.kt:109)"
                )
            }
            // The offset is sheetState.d() minus contentHeight. For example, 600 minus 400 gives
            // 200. If contentHeight exceeds d(), the result goes negative.
            val modifier = androidx.compose.foundation.layout.f_2.m(
                androidx.compose.foundation.layout.g_2.k(
                    a_2.d(
                        e_2.a_7,
                        EventColorResolver.toColor(EventColors.Background, 0.0f, composer, 6, 1),
                        null,
                        2,
                        null
                    ),
                    0.0f,
                    h_2.l(sheetState.d() - contentHeight),
                    1,
                    null
                ),
                0.0f,
                0.0f,
                0.0f,
                bottomSpacing,
                7,
                null
            )
            val vm = this.viewModel
            val content = this.sheetContent
            val outerChanged = this.contentKey
            // Inlined Box layout node: measure policy, locals and modifier are applied to the node
            val measurePolicy = k0.g_2.h(u1.c_2.a.o(), false)
            val compositeKeyHash = j_2.a(composer, 0)
            val localMap = composer.q()
            val materializedModifier = androidx.compose.ui.c_2.f(composer, modifier)
            val nodeCompanion = t2.g_2.A
            val nodeFactory = nodeCompanion.a()
            // When composer.l() is null, j_2.c() runs before the node begins.
            if (composer.l() == null) {
                j_2.c()
            }
            composer.I()
            // nodeFactory is passed only when composer.g() is true. Otherwise r() is called.
            if (composer.g()) {
                composer.K(nodeFactory)
            } else {
                composer.r()
            }
            val updater = j4_2.a(composer)
            j4_2.b(updater, measurePolicy, nodeCompanion.e())
            j4_2.b(updater, localMap, nodeCompanion.g())
            val setCompositeKeyHash = nodeCompanion.b()
            // The hash is written only when updater.g() is true or updater.C() differs from
            // compositeKeyHash.
            if (updater.g() || updater.C() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.i(compositeKeyHash, setCompositeKeyHash)
            }
            j4_2.b(updater, materializedModifier, nodeCompanion.f())
            val boxScope = androidx.compose.foundation.layout.c_2.a
            // Only the bits of contentKey from bit 24 upward feed the view-model check below.
            val sheetChanged = outerChanged shr 24
            val sheet = content as ReferralScreenViewModel.BottomSheet
            val screenViewModel = vm as ReferralScreenViewModel
            composer.U(-101533693)
            composer.U(550914048)
            // Any sheet other than Content throws q_2.
            if (sheet !is ReferralScreenViewModel.BottomSheet.Content) {
                throw q_2()
            }
            val sheetData = sheet.content
            composer.U(550918994)
            val invalid = ((sheetChanged and 8) xor 6) > 4 && composer.T(screenViewModel)
            var cached = composer.C()
            // The handler is rebuilt and stored when the view model is flagged invalid or nothing
            // is cached yet.
            if (invalid || cached === m_2.a.a()) {
                cached = SheetDismissHandler(screenViewModel)
                composer.s(cached)
            }
            val onEvent = cached as (Any?) -> Unit
            composer.O()
            CloseClicked.render(sheetData, onEvent, composer, 0)
            // These close the -101533693 and 550914048 groups, and u() pairs with the earlier I(),
            // so the order must match.
            composer.O()
            composer.O()
            composer.u()
            if (p_2.L()) {
                p_2.T()
            }
        } else {
            composer.L()
        }
    }
}
