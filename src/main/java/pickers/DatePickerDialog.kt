package pickers

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

/** Hears a date (or date and time) picked in a dialog that the fragment showed with [requestCode]. */
interface PickerCallbacks {
    fun onDateSet(requestCode: Int, date: Date)
}

/** Picks a day, starting at the given time; the time of day is kept. */
class DatePickerDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance().apply { timeInMillis = requireArguments().getLong(ARG_TIME) }
        return android.app.DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            (parentFragment as? PickerCallbacks)?.onDateSet(requireArguments().getInt(ARG_CODE), calendar.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // Days after maxDate, when given, can't be picked.
            requireArguments().getLong(ARG_MAX_DATE, -1L).takeIf { it >= 0 }?.let { datePicker.maxDate = it }
        }
    }

    companion object {
        internal const val ARG_CODE = "code"
        internal const val ARG_TIME = "time"

        internal const val ARG_MAX_DATE = "max_date"

        fun newInstance(requestCode: Int, time: Long, maxDate: Long = -1L) = DatePickerDialog().apply {
            arguments = bundleOf(ARG_CODE to requestCode, ARG_TIME to time, ARG_MAX_DATE to maxDate)
        }
    }
}
