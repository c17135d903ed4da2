package app.ui

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import common.ActivityStateChecker
import uikit.R

/**
 * Facilitates the assignment of the snackbar anchor. If the [Context] is an [Activity]
 * that passes [ActivityStateChecker.isAlive] and contains a view with [R.id.snackbar_anchor] id,
 * that view will be set as the anchor view for snackbars.
 */
fun Snackbar.anchorToActivityAnchor(): Snackbar = apply {
    (context as? Activity)
        ?.takeIf(ActivityStateChecker::isAlive)
        ?.findViewById<View>(R.id.snackbar_anchor)
        ?.let { setAnchorView(it) }
}
