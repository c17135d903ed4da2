/*
 * Asks the dose and the time of a new intake in a dialog and hands them to the parent fragment.
 * newInstance puts the prescription's dose and its unit's name in the arguments, and
 * onCreateDialog builds the dose field, a 24-hour time picker and the title from them. OK sends
 * the values to the parent fragment only if it implements AddMedicationCallbacks.
 */
package intakedialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import me.ondoc.patient.data.models.MedicamentUnit
import intakedialogs.R

/** Receives the dose and time of an intake the patient adds. */
interface AddMedicationCallbacks {
    fun onDoseTimeChanged(dose: Float, hours: Int, minutes: Int)
}

/** Asks the dose (the prescription's to start with) and the time of a new intake. */
class AddMedicationDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val doseField = EditText(requireContext()).apply {
            // The float is shown as Kotlin prints it: a dose of 2 shows as "2.0".
            setText(args.getFloat(ARG_DOSE).toString())
        }
        val timePicker = TimePicker(requireContext()).apply { setIs24HourView(true) }
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(doseField)
            addView(timePicker)
        }
        // OK with a dose that isn't a number (empty or "abc") closes the dialog and sends nothing.
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.medication_add_title, args.getString(ARG_UNIT)))
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val dose = doseField.text.toString().toFloatOrNull() ?: return@setPositiveButton
                (parentFragment as? AddMedicationCallbacks)?.onDoseTimeChanged(dose, timePicker.hour, timePicker.minute)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_DOSE = "dose"
        private const val ARG_UNIT = "unit"

        /**
         * The unit is stored by its enum name, which the title then shows.
         */
        fun newInstance(dose: Float, unit: MedicamentUnit) =
            AddMedicationDialog().apply { arguments = bundleOf(ARG_DOSE to dose, ARG_UNIT to unit.name) }
    }
}
