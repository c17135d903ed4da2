/*
 * Shows a title and a message, both given as string resources, with a single OK button that closes
 * the dialog.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A notice under a title, closed with OK. */
class InfoDialog : DialogFragment() {
    /**
     * Both ids come from the arguments, so an instance not built by newInstance throws here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getInt(ARG_TITLE))
        .setMessage(requireArguments().getInt(ARG_MESSAGE))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        // Keeping the ids in the arguments lets the dialog rebuild itself after recreation.
        fun newInstance(@StringRes title: Int, @StringRes message: Int) = InfoDialog().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_MESSAGE to message)
        }
    }
}
