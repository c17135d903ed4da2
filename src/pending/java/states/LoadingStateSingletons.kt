package states

import callbacks.ViewBinder
import composition.Composer
import lambdas.LambdaFactory
import scopes.BoxScope
import states.LoadingStateLambda1
import states.LoadingStateLambda2
import states.LoadingStateLambda3
import states.LoadingStateLambda4
import states.LoadingStateLambda5
import states.LoadingStateLambda6

/**
 * Holds one cached binder per loading-state lambda. Each key passed to LambdaFactory.create
 * matches the traceStart key inside that lambda, so change both together.
 */
internal object LoadingStateSingletons {
    /**
     * Field numbers are one lower than the lambda numbers: placeholderBar1Content wraps
     * LoadingStateLambda2, and so on up to placeholderBar5Content wrapping LoadingStateLambda6.
     */
    var placeholderBar1Content: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(-1914728216, false, LoadingStateLambda2) as ViewBinder<BoxScope, Composer, Int, Unit>?

    var loadingItemContent: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(1149370879, false, LoadingStateLambda1) as ViewBinder<BoxScope, Composer, Int, Unit>?

    var placeholderBar2Content: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(-620309369, false, LoadingStateLambda3) as ViewBinder<BoxScope, Composer, Int, Unit>?

    var placeholderBar3Content: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(674109478, false, LoadingStateLambda4) as ViewBinder<BoxScope, Composer, Int, Unit>?

    var placeholderBar4Content: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(1968528325, false, LoadingStateLambda5) as ViewBinder<BoxScope, Composer, Int, Unit>?

    var placeholderBar5Content: ViewBinder<BoxScope, Composer, Int, Unit>? =
       LambdaFactory.create(-1032020124, false, LoadingStateLambda6) as ViewBinder<BoxScope, Composer, Int, Unit>?
}
