package styling

import com.google.android.material.snackbar.Snackbar
import snackbars.applyStyle as styled

/** The app's snackbar style. */
fun Snackbar.applyStyle(): Snackbar = styled()
