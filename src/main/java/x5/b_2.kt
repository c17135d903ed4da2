package x5

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** Minified name of AndroidX Interpolator's FastOutSlowInInterpolator. */
typealias b_2 = FastOutSlowInInterpolator
