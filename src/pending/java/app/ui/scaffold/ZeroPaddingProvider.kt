package app.ui.scaffold

import ho.n_2
import i1.m_2
import i1.p_2
import k0.v1_2
import k0.x1_2
import q3.h_2

object ZeroPaddingProvider : n_2<Any?, Any?, Any?> {
    public fun provide(
        composer: m_2,
        changed: Int
    ): v1_2 {
        // The group opened here is closed by O() just before returning. The trace calls must stay
        // inside it.
        composer.U(291998321)
        if (p_2.L()) {
            p_2.U(
                291998321,
                changed,
                -1,
                "me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (vmUiScaffoldWithBottomSheet.kt:106)"
            )
        }
        // A new padding value is built on every call. It is not remembered between calls.
        val zeroPadding = x1_2.c(h_2.l(0), 0.0f, 0.0f, 0.0f, 14, null)
        if (p_2.L()) {
            p_2.T()
        }
        composer.O()
        return zeroPadding
    }

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any {
        return provide(p1 as m_2, (p2 as Number).toInt())
    }
}
