/*
 * Shows the overview actions as a themed list dialog and reports the tapped one to the host.
 * Exactly one of SEARCH or ADD is dropped, depending on isSearchHidden(). The titles are built
 * from the filtered list, so the tapped index maps back to the same action.
 */
package clinics.overview

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import dialogs.BaseDialogFragment
import features.isSearchHidden
import org.koin.android.ext.android.get
import theming.ThemeConfig

class ClinicsOverviewDialog : BaseDialogFragment() {
    companion object {
        fun create(): ClinicsOverviewDialog {
            return ClinicsOverviewDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Example: when isSearchHidden() is true, SEARCH is removed and ADD stays; otherwise ADD
        // is removed.
        val actions = ClinicsOverviewAction.values()
                .filter { if (isSearchHidden()) it != ClinicsOverviewAction.SEARCH else it != ClinicsOverviewAction.ADD }

        val actionTitles = actions.map { getString(it.titleRes) }.toTypedArray()

        val themeId = get<ThemeConfig>().dialogTheme()
        return AlertDialog.Builder(requireActivity(), themeId)
                .setItems(actionTitles) { _, which ->
                    val action = actions[which]
                    // The parent fragment takes priority over the activity. If the chosen host
                    // does not implement ClinicActionListener, the tap is ignored.
                    val parenFragment = parentFragment ?: activity
                    val listener = if (parenFragment != null && parenFragment is ClinicActionListener) parenFragment else null

                    listener?.onActionChosen(action)
                }
                .create()
    }
}
