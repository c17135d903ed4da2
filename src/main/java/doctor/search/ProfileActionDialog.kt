/*
 * Offers two profile actions in a list dialog and reports the chosen one to the parent fragment or
 * activity if it implements ProfileActionListener. newInstance stores the profile id and the two
 * label resources in the arguments, and onCreateDialog reads them back.
 */
package doctor.search

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import core.ThemeConfig
import dialogs.BaseDialogFragment
import org.koin.android.ext.android.get
import core.R as CoreR

class ProfileActionDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val profileId = arguments?.getLong(PROFILE_ID) ?: -1L
        val selectRes =
                arguments?.getInt(SELECT_STRING_RES) ?: CoreR.string.add
        val viewRes =
                arguments?.getInt(VIEW_STRING_RES) ?: CoreR.string.view_profile

        // Each entry pairs a label with the action string sent to the listener. The list order is
        // the row order, so a tapped index picks its own pair.
        val types = arrayListOf(
                getString(selectRes) to "select",
                getString(viewRes) to "view"
        )

        val actions = types.mapTo(arrayListOf<CharSequence>()) {
            it.first
        }

        // The dialog theme comes from the ThemeConfig resolved through Koin.
        val theme = get<ThemeConfig>().dialogTheme()
        val dialog = AlertDialog.Builder(requireActivity(), theme)
                .setItems(actions.toTypedArray()) { _, index ->
                    val type = types[index]
                    if (type.second != null) {
                        // The parent fragment is tried first, then the host activity; if neither
                        // implements ProfileActionListener, the tap does nothing.
                        val listener = parentFragment ?: activity
                        (listener as? ProfileActionListener)
                                ?.onProfileAction(profileId, type.second!!)
                    }
                }
                .create()
        return dialog
    }

    companion object {
        private const val PROFILE_ID = "PROFILE_ID"
        private const val SELECT_STRING_RES = "SELECT_STRING_RES"
        private const val VIEW_STRING_RES = "VIEW_STRING_RES"

        fun newInstance(
                profileId: Long,
                selectResId: Int = CoreR.string.add,
                viewResId: Int = CoreR.string.view_profile
        ): ProfileActionDialog {
            val dialog = ProfileActionDialog()
            dialog.arguments = Bundle().apply {
                putLong(PROFILE_ID, profileId)
                putInt(SELECT_STRING_RES, selectResId)
                putInt(VIEW_STRING_RES, viewResId)
            }
            return dialog
        }
    }
}
