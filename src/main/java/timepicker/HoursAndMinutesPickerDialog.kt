package timepicker

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Hears a time of day picked in a dialog that the fragment showed with a request code. */
interface DateTimePickerCallbacks {
    fun onTimeSelected(requestCode: Int, hours: Int, minutes: Int)

    fun onTimeCanceled() {}
}

/** Picks hours and minutes, starting at the given ones; the fragment that showed it gets them. */
class HoursAndMinutesPickerDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return TimePickerDialog(requireContext(), { _, hours, minutes ->
            (parentFragment as? DateTimePickerCallbacks)?.onTimeSelected(args.getInt(ARG_CODE), hours, minutes)
        }, args.getInt(ARG_HOURS), args.getInt(ARG_MINUTES), DateFormat.is24HourFormat(requireContext())).apply {
            setOnCancelListener { (parentFragment as? DateTimePickerCallbacks)?.onTimeCanceled() }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as? DateTimePickerCallbacks)?.onTimeCanceled()
    }

    companion object {
        private const val ARG_CODE = "code"
        private const val ARG_HOURS = "hours"
        private const val ARG_MINUTES = "minutes"

        fun newInstance(requestCode: Int, hours: Int, minutes: Int) = HoursAndMinutesPickerDialog().apply {
            arguments = bundleOf(ARG_CODE to requestCode, ARG_HOURS to hours, ARG_MINUTES to minutes)
        }
    }
}
