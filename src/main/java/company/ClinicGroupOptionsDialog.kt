/*
 * Shows a themed dialog with two options and reports the tapped index to an OptionListener.
 */
package company

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import core.StringRes
import core.ThemeConfig
import di.Injector
import dialogs.BaseDialogFragment

class ClinicGroupOptionsDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog theme comes from a ThemeConfig looked up in this fragment's injection scope.
        val themeRes: Int = (Injector.scope(this).get(ThemeConfig::class, null, null) as ThemeConfig).dialogTheme()

        return AlertDialog.Builder(requireContext(), themeRes)
                .setItems(arrayOf(getString(StringRes.select), getString(StringRes.about_clinic))) { _, which ->
                    val listener = (parentFragment ?: activity) as? OptionListener
                    listener?.onOptionSelected(which)
                }
                .create()
    }

}
