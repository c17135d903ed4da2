package app.dialog

import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker

/** A day picker over a fragment: opens on [selection] (epoch millis, UTC day), gives the day picked. */
object DatePickerDialog {
    fun show(fragment: Fragment, @StyleRes theme: Int, selection: Long, onPicked: (Long) -> Unit) {
        MaterialDatePicker.Builder.datePicker()
            .setTheme(theme)
            .setSelection(selection)
            .build()
            .apply { addOnPositiveButtonClickListener { onPicked(it) } }
            .show(fragment.childFragmentManager, null)
    }
}
