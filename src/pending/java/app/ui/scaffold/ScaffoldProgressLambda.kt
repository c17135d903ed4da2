/*
 * Passes indicatorState and a lambda from UiScaffoldComposables to f3_2.b. invoke casts its
 * untyped arguments to m_2 and Int, forwards them to renderProgress and returns Unit.
 */
package app.ui.scaffold

import app.ui.compose.UiScaffoldComposables
import e1.f3_2
import e1.g3_2
import ho.n_2
import i1.m_2
import i1.p_2

class ScaffoldProgressLambda(
    private val indicatorState: g3_2
) : n_2<Any?, Any?, Any?> {

    public fun renderProgress(
        composer: m_2,
        changed: Int
    ) {
        // The call is bypassed for composer.L() only when changed's low two bits equal 2 and
        // composer.k() is true. For example, changed 7 gives 3, so it runs.
        if ((changed and 3) != 2 || !composer.k()) {
            if (p_2.L()) {
                p_2.U(
                    1540119643,
                    changed,
                    -1,
                    "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:62)"
                )
            }
            f3_2.b(
                indicatorState,
                null,
                UiScaffoldComposables.INSTANCE.getLambda1(),
                composer,
                384,
                2
            )
            if (p_2.L()) {
                p_2.T()
            }
        } else {
            composer.L()
        }
    }

    override fun invoke(
        composer: Any?,
        changed: Any?
    ): Any? {
        renderProgress(composer as m_2, (changed as Number).toInt())
        return Unit
    }
}
