package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object SearchBarScreenComposables {
    /**
     * Each lambda is built once, from its SearchBarScreenLambda. Lambdas 1 and 4 take a row scope,
     * and lambda5 takes a Dp.
     */
    var lambda1: @Composable RowScope.() -> Unit = SearchBarScreenLambda1
    var lambda2: @Composable () -> Unit = SearchBarScreenLambda2
    var lambda3: @Composable () -> Unit = SearchBarScreenLambda3
    var lambda4: @Composable RowScope.() -> Unit = SearchBarScreenLambda4
    var lambda5: @Composable (Dp) -> Unit = SearchBarScreenLambda5
    var lambda6: @Composable () -> Unit = SearchBarScreenLambda6
}
