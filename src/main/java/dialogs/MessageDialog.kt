/*
 * Each dialog's whole setup lives in its arguments bundle: the request code, the message, the two
 * button labels, the logout flag and an optional title. The factories write that bundle through
 * build, and onCreateDialog reads it back. Every answer looks up the listener again at the moment
 * it is given.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A question with two answers for the fragment that shows it (a [DialogListener]): confirming
 * tells it [DialogListener.onDialogResult], or [DialogListener.onLogoutConfirmed] for a dialog made
 * with [create]; cancelling tells it [DialogListener.onDialogCancel].
 */
class MessageDialog : DialogFragment() {

    /**
     * The lookup runs on every call and is never cached, so after recreation it finds the new
     * parent fragment first, then the activity; if neither implements the listener, the answer is
     * dropped.
     */
    private val listener: DialogListener? get() = parentFragment as? DialogListener ?: activity as? DialogListener
    private val code: Int get() = requireArguments().getInt(ARG_CODE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Only the titled newInstance stores a title, so the other dialogs show none.
        return AlertDialog.Builder(requireContext())
            .apply { if (args.containsKey(ARG_TITLE)) setTitle(args.getInt(ARG_TITLE)) }
            .setMessage(args.getInt(ARG_MESSAGE))
            .setPositiveButton(args.getInt(ARG_POSITIVE)) { _, _ ->
                if (args.getBoolean(ARG_LOGOUT)) listener?.onLogoutConfirmed(code) else listener?.onDialogResult(code)
            }
            .setNegativeButton(args.getInt(ARG_NEGATIVE)) { _, _ -> listener?.onDialogCancel(code) }
            .create()
    }

    /**
     * Back or a tap outside reports a cancel, the same as the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogCancel(code)
    }

    companion object {
        private const val ARG_CODE = "code"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_LOGOUT = "logout"
        private const val ARG_TITLE = "title"

        /** Asks to leave the sign-in: confirming with [label] ends the session. */
        fun create(code: Int, @StringRes message: Int, @StringRes label: Int): MessageDialog =
            build(code, message, label, android.R.string.cancel, logout = true)

        /**
         * Builds a question without a title; its negative button defaults to cancel.
         */
        fun newInstance(
            code: Int,
            @StringRes message: Int,
            @StringRes positiveButtonTextRes: Int,
            @StringRes negativeButtonTextRes: Int = android.R.string.cancel,
        ): MessageDialog =
            build(code, message, positiveButtonTextRes, negativeButtonTextRes, logout = false)

        /** A question under [title]. */
        fun newInstance(
            code: Int,
            @StringRes title: Int,
            @StringRes message: Int,
            @StringRes positiveButtonTextRes: Int,
            @StringRes negativeButtonTextRes: Int = android.R.string.cancel,
        ): MessageDialog = build(code, message, positiveButtonTextRes, negativeButtonTextRes, logout = false).apply {
            // build has already set the arguments, so the title is added to that same bundle, and
            // it must be added before the dialog is shown.
            requireArguments().putInt(ARG_TITLE, title)
        }

        /**
         * The logout flag decides which listener method the positive button calls: create(7, m, l)
         * sets it true, so confirming calls onLogoutConfirmed(7).
         */
        private fun build(code: Int, message: Int, positive: Int, negative: Int, logout: Boolean) = MessageDialog().apply {
            arguments = bundleOf(ARG_CODE to code, ARG_MESSAGE to message, ARG_POSITIVE to positive, ARG_NEGATIVE to negative, ARG_LOGOUT to logout)
        }
    }
}
