package usersex

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import resources.StringRes

/** Told the sex picked: 0 female, 1 male. */
interface SexSelectionListener {
    fun onSexSelected(sex: Int)
}

/** Picks the patient's sex for the fragment that shows it (a [SexSelectionListener]). */
class SexDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = arrayOf(getString(StringRes.user_sex_female), getString(StringRes.user_sex_male))
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(labels, requireArguments().getInt(ARG_SEX)) { dialog, which ->
                (parentFragment as? SexSelectionListener)?.onSexSelected(which)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_SEX = "sex"

        /** The picker with [sex] checked. */
        fun newInstance(sex: Int) = SexDialog().apply { arguments = bundleOf(ARG_SEX to sex) }
    }
}
