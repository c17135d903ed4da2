package snackbars

import com.google.android.material.snackbar.Snackbar

/** The app's snackbar, as the theme draws it: no style of its own to add. */
fun Snackbar.applyStyle(): Snackbar = this
