/*
 * Exposes the loading-state composable lambdas as mutable fields of one object, so each read
 * returns whichever lambda was last assigned.
 */
package states

import scopes.BoxScope
import androidx.compose.runtime.Composable

/**
 * Holds one cached binder per loading-state lambda.
 */
internal object LoadingStateSingletons {
    var placeholderBar1Content: @Composable BoxScope.() -> Unit = LoadingStateLambda2

    /**
     * Starts as the column of six alternating bars, while the five placeholderBar fields start as
     * identical 129 dp rounded blocks.
     */
    var loadingItemContent: @Composable BoxScope.() -> Unit = LoadingStateLambda1

    var placeholderBar2Content: @Composable BoxScope.() -> Unit = LoadingStateLambda3

    var placeholderBar3Content: @Composable BoxScope.() -> Unit = LoadingStateLambda4

    var placeholderBar4Content: @Composable BoxScope.() -> Unit = LoadingStateLambda5

    var placeholderBar5Content: @Composable BoxScope.() -> Unit = LoadingStateLambda6
}
