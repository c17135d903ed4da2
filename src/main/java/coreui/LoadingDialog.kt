/*
 * Keeps at most one progress dialog over the activity, shown and dismissed through setLoading.
 */
package coreui

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar

/** A progress dialog over [activity] while something loads. */
class LoadingDialog(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (dialog == null) {
                // A second true while the dialog is showing does nothing. The dialog cannot be
                // cancelled by back or by a tap outside it.
                dialog = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
            }
        } else {
            dialog?.dismiss()
            // Cleared so that the next true builds a new dialog.
            dialog = null
        }
    }
}
