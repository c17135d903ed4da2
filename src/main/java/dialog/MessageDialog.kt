/*
 * Forwards to dialogs.MessageDialog, passing each value unchanged.
 */
package dialog

import androidx.annotation.StringRes

/** [dialogs.MessageDialog] made with these argument names. */
object MessageDialog {
    /**
     * The negative button gets its default label, cancel.
     */
    fun newInstance(requestCode: Int, @StringRes messageRes: Int, @StringRes positiveBtnTextRes: Int): dialogs.MessageDialog =
        dialogs.MessageDialog.newInstance(requestCode, messageRes, positiveBtnTextRes)
}
