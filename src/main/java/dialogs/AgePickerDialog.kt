package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Picks a child's age among [setAges]' ages (up to 17 unless set), [selectedAge] marked; the one
 * tapped goes to [setOnAgeSelected]'s listener.
 */
class AgePickerDialog : DialogFragment() {

    private var ages: List<Int> = (0..17).toList()
    var selectedAge: Int? = null
    private var onAgeSelected: ((Int) -> Unit)? = null

    fun setAges(ages: List<Int>) {
        this.ages = ages
    }

    fun setOnAgeSelected(listener: (Int) -> Unit) {
        onAgeSelected = listener
    }

    /** The age marked as chosen (none for null). */
    fun setAge(age: Int?) {
        selectedAge = age
    }

    fun setOnAgeSelectedListener(listener: (Int) -> Unit) = setOnAgeSelected(listener)

    // The ages and the marked one outlive a recreation (a rotation); the listener is set again by
    // the showing fragment's child factory.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getIntArray(AGES)?.let { ages = it.toList() }
        if (savedInstanceState?.containsKey(SELECTED) == true) selectedAge = savedInstanceState.getInt(SELECTED)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray(AGES, ages.toIntArray())
        selectedAge?.let { outState.putInt(SELECTED, it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(ages.map { resources.getQuantityString(R.plurals.label_filter_experience_equal, it, it) }.toTypedArray(), ages.indexOf(selectedAge)) { dialog, which ->
                onAgeSelected?.invoke(ages[which])
                dialog.dismiss()
            }
            .create()

    private companion object {
        const val AGES = "ages"
        const val SELECTED = "selected"
    }
}
