/*
 * Shows a titled list of message actions for one message hash, which is stored in the fragment
 * arguments by newInstance. The tapped item's index is sent to the parent fragment, or to the
 * activity when there is no parent, as a MessageOptionsCallbacks call.
 */
package chat.list

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import core.R
import core.ThemeConfig
import dialogs.BaseDialogFragment
import extensions.lazyStringArgumentOrDefault
import org.koin.android.ext.android.get

/**
 * Chat message options.
 */
class MessageOptionsDialog : BaseDialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val themeConfig = get<ThemeConfig>()
		return AlertDialog.Builder(requireContext(), themeConfig.dialogTheme())
				.setTitle(R.string.message)
				.setItems(R.array.message_options) { _, option -> onOptionClicked(option) }
				.create()
	}

	private fun onOptionClicked(option: Int) {
		// The host must implement MessageOptionsCallbacks; otherwise this cast throws
		// ClassCastException.
		val callbacks = (parentFragment ?: activity) as MessageOptionsCallbacks
		when (option) {

			// Index 0 means copy and 1 means resend, following the order of message_options; other
			// indices do nothing. A missing hash is sent as "".
			0 -> callbacks.onCopyRequested(messageId ?: "")
			1 -> callbacks.onResendRequested(messageId ?: "")
		}
	}
	// region Factory

	companion object Factory {
		private const val EXTRA_MESSAGE_HASH = "extra::message_id"

		fun newInstance(messageHash: String) = MessageOptionsDialog()
				.apply {
					arguments = Bundle()
							.apply {
								putString(EXTRA_MESSAGE_HASH, messageHash)
							}
				}
	}

	// endregion
	// region Properties

	val messageId by lazyStringArgumentOrDefault(EXTRA_MESSAGE_HASH)

	// endregion
}
