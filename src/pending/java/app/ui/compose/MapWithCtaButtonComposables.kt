package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object MapWithCtaButtonComposables {
    /**
     * Built once; its key must stay equal to the one MapWithCtaButtonLambda1 traces with.
     */
    var lambda1: (Composer, Int) -> Unit =
        composableLambdaInstance(-513395838, false, MapWithCtaButtonLambda1) as (Composer, Int) -> Unit
}
