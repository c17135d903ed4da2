/*
 * Offers a two-item dialog for a signed record and reports the chosen item to a listener. The ids
 * are read from the arguments that newInstance sets.
 */
package app.garnezo

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.R

interface DigitalSignatureDialogListener {
    fun onDigitalSignatureClick(digitalSignatureId: Long)

    fun onDocumentClick(documentId: Long)
}

/** Asks what of a signed record to open: the signature or the signed document. */
class DigitalSignatureDialog : DialogFragment() {

    /**
     * A plain field, so it is not kept when the system recreates the dialog.
     */
    private var listener: DigitalSignatureDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val digitalSignatureId = requireArguments().getLong(EXTRA_ID)
        val documentId = requireArguments().getLong(EXTRA_DOCUMENT_ID)
        // When the dialog has been recreated without a listener, the parent fragment is tried
        // first, then the activity. If neither implements the interface, a choice does nothing.
        if (listener == null) {
            listener = parentFragment as? DigitalSignatureDialogListener ?: activity as? DigitalSignatureDialogListener
        }
        // Item 0 is the signature; any other index opens the document.
        return AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.digital_signature), getString(R.string.digital_signature_document))) { _, which ->
                if (which == 0) listener?.onDigitalSignatureClick(digitalSignatureId) else listener?.onDocumentClick(documentId)
            }
            .create()
    }

    companion object {
        private const val EXTRA_ID = "extra::digital_signature_id"
        private const val EXTRA_DOCUMENT_ID = "extra::document_id"

        fun newInstance(digitalSignatureId: Long, documentId: Long, listener: DigitalSignatureDialogListener): DigitalSignatureDialog =
            DigitalSignatureDialog().apply {
                arguments = bundleOf(EXTRA_ID to digitalSignatureId, EXTRA_DOCUMENT_ID to documentId)
                this.listener = listener
            }
    }
}
