/*
 * Holds one shared composable lambda that accepts any value and draws nothing; getLambda returns
 * that same instance.
 */
package navigation.ui

import androidx.compose.runtime.Composable

internal object VmUiScaffoldComposables {
    @JvmField
    val lambda: @Composable (Any?) -> Unit = {}

    fun getLambda(): @Composable (Any?) -> Unit {
        return lambda
    }
}
