/*
 * Pairs a view with the transition name used for a shared-element transition.
 */
package app.navigation2

import android.view.View

class SharedElement(
    val sharedView: View,
    val transitionName: String,
)
