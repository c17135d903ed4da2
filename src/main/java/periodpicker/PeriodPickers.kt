package periodpicker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.time.Month
import java.time.Year
import java.time.format.TextStyle
import java.util.Locale

/** Hears the period and the period's start month picked in the dialogs a fragment shows. */
interface AttachListener {
    fun onPeriodSelected(newPeriod: String)

    fun onPeriodStartMonthPicked(requestCode: Int, month: Int, year: Int)
}

/**
 * Picks a year up to the current one; the pick goes to [setOnYearSelected]'s listener. The title
 * and the year are kept in the arguments, so a recreated dialog shows them again.
 */
class YearPickerDialog(titleResId: Int) : DialogFragment() {

    constructor() : this(0)

    init {
        arguments = bundleOf(ARG_TITLE to titleResId)
    }

    private var listener: ((Int) -> Unit)? = null

    fun setYear(year: Int) {
        requireArguments().putInt(ARG_YEAR, year)
    }

    fun setOnYearSelected(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val titleResId = requireArguments().getInt(ARG_TITLE)
        val year = requireArguments().getInt(ARG_YEAR, Year.now().value)
        val picker = NumberPicker(requireContext()).apply {
            minValue = 1900
            maxValue = Year.now().value
            value = year.coerceIn(minValue, maxValue)
        }
        return AlertDialog.Builder(requireContext())
            .apply { if (titleResId != 0) setTitle(titleResId) }
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.invoke(picker.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private companion object {
        const val ARG_TITLE = "title"
        const val ARG_YEAR = "year"
    }
}

/** Picks a month (1 to 12) of a year; the pick goes to the parent fragment's [AttachListener]. */
class MonthPickerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val year = args.getInt(ARG_YEAR)
        val picker = NumberPicker(requireContext()).apply {
            minValue = 1
            maxValue = 12
            displayedValues = Month.values().map { it.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()) }.toTypedArray()
            value = args.getInt(ARG_MONTH)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt(ARG_TITLE))
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (parentFragment as? AttachListener)?.onPeriodStartMonthPicked(0, picker.value, year)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MONTH = "month"
        private const val ARG_YEAR = "year"

        fun create(titleResId: Int, selectedMonth: Int, selectedYear: Int) = MonthPickerDialog().apply {
            arguments = bundleOf(ARG_TITLE to titleResId, ARG_MONTH to selectedMonth, ARG_YEAR to selectedYear)
        }
    }
}
