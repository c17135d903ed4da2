/*
 * Shows a single-choice dialog of four periods with the current one checked. A tap sends the
 * chosen period string to the parent fragment, if that fragment implements AttachListener, and
 * then closes the dialog. Build the dialog with create, because onCreateDialog reads the period
 * from requireArguments.
 */
package veltaro

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import coreres.StringRes
import periodpicker.AttachListener

/** Picks the period a monitored indicator is shown for; the pick goes to the parent's [AttachListener]. */
class PeriodPickerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A period not in PERIODS gives -1, so no item is checked; "year" gives 3.
        val current = PERIODS.indexOf(requireArguments().getString(ARG_PERIOD))
        val labels = LABELS.map { getString(it) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.monitoring_period_pick)
            .setSingleChoiceItems(labels, current) { dialog, which ->
                (parentFragment as? AttachListener)?.onPeriodSelected(PERIODS[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_PERIOD = "period"
        /**
         * PERIODS and LABELS share one order, so the tapped index picks both the label shown and
         * the string sent.
         */
        private val PERIODS = listOf("day", "week", "month", "year")
        private val LABELS = listOf(StringRes.day, StringRes.week, StringRes.month, StringRes.year)

        fun create(currentPeriod: String) = PeriodPickerDialog().apply { arguments = bundleOf(ARG_PERIOD to currentPeriod) }
    }
}
