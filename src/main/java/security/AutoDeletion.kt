package security

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import settingsui.R

/** After how long without use the account is deleted; [months] null for never. */
enum class AutoDeleteStatus(val months: Int?) {
    NEVER(null),
    MONTHS_6(6),
    MONTHS_12(12),
    MONTHS_24(24);

    fun getText(context: Context): String =
        months?.let { context.getString(R.string.auto_delete_months, it) } ?: context.getString(R.string.auto_delete_never)
}

/** Hears the auto-deletion period picked. */
interface StatusChooserListener {
    fun onAutoDeleteChanged(status: AutoDeleteStatus)
}

/** Lets the user pick the auto-deletion period; the pick goes to the parent fragment (a [StatusChooserListener]). */
class StatusChooserDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = AutoDeleteStatus.valueOf(requireArguments().getString(ARG_STATUS)!!)
        val statuses = AutoDeleteStatus.entries
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(statuses.map { it.getText(requireContext()) }.toTypedArray(), statuses.indexOf(current)) { dialog, which ->
                (parentFragment as? StatusChooserListener)?.onAutoDeleteChanged(statuses[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_STATUS = "status"

        fun newInstance(status: AutoDeleteStatus) = StatusChooserDialog().apply {
            arguments = bundleOf(ARG_STATUS to status.name)
        }
    }
}

/** The security screen itself, for its delegates' calls. */
internal val PatientSecurityView.securityView: PatientSecurityView get() = this
