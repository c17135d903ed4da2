/*
 * Holds a replaceable composable slot that starts as an empty lambda.
 */
package app.ui.compose

import androidx.compose.runtime.Composable

object MapWithCtaButtonComposables {
    /**
     * Built once: MapWithCtaButtonLambda1.
     */
    var lambda1: @Composable () -> Unit = MapWithCtaButtonLambda1
}
