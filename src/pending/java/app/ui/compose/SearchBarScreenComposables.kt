package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Dp
import k0.m1_2

object SearchBarScreenComposables {
    /**
     * Each lambda is built once, and each key must match the trace key in its
     * SearchBarScreenLambda. Lambdas 1 and 4 take an m1_2 scope, and lambda5 takes a Dp.
     */
    var lambda1: (m1_2, Composer, Int) -> Unit =
        composableLambdaInstance(932535796, false, SearchBarScreenLambda1) as (m1_2, Composer, Int) -> Unit
    var lambda2: (Composer, Int) -> Unit =
        composableLambdaInstance(-563579506, false, SearchBarScreenLambda2) as (Composer, Int) -> Unit
    var lambda3: (Composer, Int) -> Unit =
        composableLambdaInstance(1736289862, false, SearchBarScreenLambda3) as (Composer, Int) -> Unit
    var lambda4: (m1_2, Composer, Int) -> Unit =
        composableLambdaInstance(810977758, false, SearchBarScreenLambda4) as (m1_2, Composer, Int) -> Unit
    var lambda5: (Dp, Composer, Int) -> Unit =
        composableLambdaInstance(547030029, false, SearchBarScreenLambda5) as (Dp, Composer, Int) -> Unit
    var lambda6: (Composer, Int) -> Unit =
        composableLambdaInstance(857080634, false, SearchBarScreenLambda6) as (Composer, Int) -> Unit
}
