/*
 * Single-choice dialogs for the medicine editing screen. The base class builds an alert dialog
 * listing the options by their labels. Each subclass supplies its options (an enum's entries, or
 * every form-unit pair), their labels, and where a tap goes. A tap calls onChosen and then
 * dismisses the dialog, while Cancel only closes it. Each subclass reports the choice to its
 * parent fragment through a callback interface, and nothing happens if the parent does not
 * implement it.
 */
package ui.medicine.editing

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.ui.screens.medicine.editing.MedicineLengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit

/** A list of [options] by their labels; the tapped one goes to the fragment that showed it. */
abstract class MedicineChoiceDialog<T> : DialogFragment() {

    /**
     * This is read again when an item is tapped, to map the tapped index back to an option. It
     * must therefore list the same items in the same order as when the dialog was built.
     */
    abstract val options: List<T>

    abstract fun label(option: T): String

    abstract fun onChosen(option: T)

    /** The option shown as chosen, -1 for none. */
    open val checked: Int get() = -1

    /**
     * Labels are computed once, when the dialog is created. checked indexes into the same list, so
     * -1 leaves every item unchecked.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(options.map(::label).toTypedArray(), checked) { dialog, which ->
                onChosen(options[which])
                // Dismissing after onChosen closes the dialog once the choice is delivered;
                // without it the list would stay open.
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}

class CourseLengthDialog : MedicineChoiceDialog<MedicineLengthState>() {
    override val options get() = MedicineLengthState.entries
    /**
     * Every label uses the plural form for the quantity 5, whatever the course's actual length.
     */
    override fun label(option: MedicineLengthState) = resources.getQuantityString(option.pluralRes, 5)
    override fun onChosen(option: MedicineLengthState) { (parentFragment as? MedicineCourseCallbacks)?.onLengthSelected(option) }

    companion object {
        fun newInstance() = CourseLengthDialog()
    }
}

class DurationPeriodDialog : MedicineChoiceDialog<Period>() {
    override val options get() = Period.entries
    override fun label(option: Period) = getString(option.title)
    override fun onChosen(option: Period) { (parentFragment as? MedicinePeriodCallbacks)?.showPeriod(option) }

    companion object {
        fun newInstance() = DurationPeriodDialog()
    }
}

class ReceptionModeDialog : MedicineChoiceDialog<ReceptionMode>() {
    override val options get() = ReceptionMode.entries
    override fun label(option: ReceptionMode) = getString(option.title)
    override fun onChosen(option: ReceptionMode) { (parentFragment as? MedicineReceptionCallbacks)?.onReceptionModeSelected(option) }

    companion object {
        fun newInstance() = ReceptionModeDialog()
    }
}

class RecommendationsStateDialog : MedicineChoiceDialog<RecommendationsState>() {
    override val options get() = RecommendationsState.entries
    override fun label(option: RecommendationsState) = getString(option.title)
    override fun onChosen(option: RecommendationsState) {
        (parentFragment as? MedicineRecommendationsCallbacks)?.onRecommendationsStateSelected(option)
    }

    companion object {
        fun newInstance() = RecommendationsStateDialog()
    }
}

class RecommendationsUnitDialog : MedicineChoiceDialog<RecommendationsUnit>() {
    override val options get() = RecommendationsUnit.entries
    override fun label(option: RecommendationsUnit) = getString(option.title)
    override fun onChosen(option: RecommendationsUnit) {
        (parentFragment as? MedicineRecommendationsCallbacks)?.onRecommendationsUnitSelected(option)
    }

    companion object {
        fun newInstance() = RecommendationsUnitDialog()
    }
}

class NotificationTypeDialog : MedicineChoiceDialog<MedicineState>() {
    override val options get() = MedicineState.entries
    override fun label(option: MedicineState) = getString(option.title)
    override fun onChosen(option: MedicineState) { (parentFragment as? MedicinePeriodStateCallbacks)?.onEditingStateSelected(option) }

    companion object {
        fun newInstance() = NotificationTypeDialog()
    }
}

/** Every form with every unit, as "form, unit"; the current pair is listed like the others. */
class MedicamentTypeAndUnitDialog : MedicineChoiceDialog<Pair<MedicamentType, MedicamentUnit>>() {
    /**
     * Pairs run form by form, each with every unit in MedicamentUnit's order. With 3 forms and 4
     * units the list has 12 items, and index 5 is the second form's second unit.
     */
    override val options get() = MedicamentType.entries.flatMap { type -> MedicamentUnit.entries.map { type to it } }
    /**
     * The stored pair is compared by equality with each option. If no option matches, indexOf
     * gives -1 and nothing is checked. requireArguments throws when the dialog was not made
     * through newInstance.
     */
    override val checked get() = options.indexOf(requireArguments().getSerializable("type") to requireArguments().getSerializable("unit"))
    override fun label(option: Pair<MedicamentType, MedicamentUnit>) = "${getString(option.first.typeLabel)}, ${getString(option.second.unitLabel)}"
    override fun onChosen(option: Pair<MedicamentType, MedicamentUnit>) {
        (parentFragment as? CloseClicked)?.showTypeAndUnit(option.first, option.second)
    }

    companion object {
        /**
         * The current form and unit go into the fragment's arguments, so they are still there when
         * the dialog is recreated.
         */
        fun newInstance(type: MedicamentType, unit: MedicamentUnit) = MedicamentTypeAndUnitDialog().apply {
            arguments = bundleOf("type" to type, "unit" to unit)
        }
    }
}
