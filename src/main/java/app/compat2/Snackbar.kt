package app.compat2

/** Material's view snackbar, under the name the scaffold's snackbar job gives it. */
typealias Snackbar = com.google.android.material.snackbar.Snackbar
