/*
 * Builds an informing dialog whose title and message ids travel in the fragment's arguments.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A dialog that only informs: a title and a message. */
object InfoDialogFactory {
    /**
     * The keys written here must match the literal strings that the nested class reads.
     */
    fun create(@StringRes title: Int, @StringRes message: Int): DialogFragment = InfoDialog().apply {
        arguments = bundleOf("title" to title, "message" to message)
    }

    /**
     * Unlike dialogs.InfoDialog, this dialog has no button, so it closes only by back or a tap
     * outside.
     */
    class InfoDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt("title"))
            .setMessage(requireArguments().getInt("message"))
            .create()
    }
}
