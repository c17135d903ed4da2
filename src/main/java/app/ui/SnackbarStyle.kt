package app.ui

import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/** The app's look for snackbars. */
object SnackbarHelper {
    /** Anchors [snackbar] to the activity's snackbar anchor and lets its text run to five lines. */
    fun style(snackbar: Snackbar): Snackbar = snackbar.anchorToActivityAnchor().apply {
        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5
    }
}
