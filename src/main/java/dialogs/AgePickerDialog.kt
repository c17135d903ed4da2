package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Picks a child's age among [setAges]' ages; the one tapped goes to [setOnAgeSelected]'s listener. */
class AgePickerDialog : DialogFragment() {

    private var ages: List<Int> = emptyList()
    private var onAgeSelected: ((Int) -> Unit)? = null

    fun setAges(ages: List<Int>) {
        this.ages = ages
    }

    fun setOnAgeSelected(listener: (Int) -> Unit) {
        onAgeSelected = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(ages.map { resources.getQuantityString(R.plurals.label_filter_experience_equal, it, it) }.toTypedArray()) { _, which ->
                onAgeSelected?.invoke(ages[which])
            }
            .create()
}
