/*
 * Calls p1_2.a when isLoading is true, and otherwise invokes the wrapped content with the same
 * composer and 0. invoke casts its untyped arguments to m_2 and Int, forwards them to
 * renderContent and returns Unit. Each branch opens with composer.U under its own key and ends
 * with composer.O.
 */
package app.ui.scaffold

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2
import ho.n_2
import i1.m_2
import i1.p_2
import k0.p1_2
import q3.h_2

class ScaffoldContentLambda(
    private val isLoading: Boolean,
    private val content: n_2<Any?, Any?, Any?>
) : n_2<Any?, Any?, Any?>
{
    public fun renderContent(
        composer: m_2,
        changed: Int,
    ) {
        // The body is replaced by composer.L() only when changed's low two bits equal 2 and
        // composer.k() is true. For example, changed 6 gives 6 and 3 = 2.
        if ((changed and 3) != 2 || !composer.k()) {
            if (p_2.L()) {
                p_2.U(
                    -1486177574,
                    changed,
                    -1,
                    "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:55)"
                )
            }
            if (isLoading) {
                composer.U(706635885)
                p1_2.a(
                    g_2.i(
                        e_2.a_7,
                        h_2.l(0)
                    ),
                    composer,
                    6
                )
                composer.O()
            } else {
                composer.U(706721011)
                content.invoke(composer, 0)
                composer.O()
            }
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
        renderContent(composer as m_2, (changed as Number).toInt())
        return Unit
    }
}
