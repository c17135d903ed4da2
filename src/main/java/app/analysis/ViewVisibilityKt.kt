/*
 * Toggles visibility, keeping layout space when hidden.
 */
package app.analysis

import android.view.View

fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) this.visibility = View.VISIBLE
    else this.visibility = View.INVISIBLE
}
