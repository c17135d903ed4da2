/*
 * Shows a time picker that starts at the moment passed in the arguments. The chosen hour and
 * minute replace those of that moment, and the resulting date goes with the request code to the
 * parent fragment when it implements PickerCallbacks. Create it through newInstance, since both
 * arguments are read with requireArguments.
 */
package datetime

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import pickers.PickerCallbacks

/** Picks the time of day for the given date; the fragment that showed it gets date and time. */
class DateTimeDialogs : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Date, seconds and milliseconds come from the passed time and stay unchanged, so 10:15:30
        // set to 18:00 becomes 18:00:30.
        val calendar = Calendar.getInstance().apply { timeInMillis = requireArguments().getLong(ARG_TIME) }
        // The clock style follows the device's 12 or 24 hour setting.
        return TimePickerDialog(requireContext(), { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            (parentFragment as? PickerCallbacks)?.onDateSet(requireArguments().getInt(ARG_CODE), calendar.time)
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext()))
    }

    companion object {
        private const val ARG_CODE = "code"
        private const val ARG_TIME = "time"

        fun newInstance(requestCode: Int, time: Long) = DateTimeDialogs().apply {
            arguments = bundleOf(ARG_CODE to requestCode, ARG_TIME to time)
        }
    }
}
