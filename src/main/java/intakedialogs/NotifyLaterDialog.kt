package intakedialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import intakedialogs.R

/** Receives when to be reminded of an intake again. */
interface NotifyLaterCallbacks {
    fun scheduleReminder(seconds: Int, timeId: Long)
}

/** Offers to be reminded of the intake in 15 minutes, half an hour or an hour. */
class NotifyLaterDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val timeId = requireArguments().getLong(ARG_TIME_ID)
        val minutes = intArrayOf(15, 30, 60)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.medication_notify_later)
            .setItems(minutes.map { getString(R.string.medication_in_minutes, it) }.toTypedArray()) { _, which ->
                (parentFragment as? NotifyLaterCallbacks)?.scheduleReminder(minutes[which] * 60, timeId)
            }
            .create()
    }

    companion object {
        private const val ARG_TIME_ID = "timeId"

        fun newInstance(timeId: Long) = NotifyLaterDialog().apply { arguments = bundleOf(ARG_TIME_ID to timeId) }
    }
}
