/*
 * Supplies PaddingValues of 0.dp on every side, either through provide() or by invoking the object
 * itself.
 */
package app.ui.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ZeroPaddingProvider {
    @Composable
    fun provide(): PaddingValues = PaddingValues(0.dp)

    @Composable
    operator fun invoke(): PaddingValues = provide()
}
