package app.doctor.search.pickers

import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.dialog.DatePickerDialog

/** Runs [block] once the binding's views are attached to the window. */
fun doOnReady(binding: ViewBinding, block: () -> Unit) {
    binding.root.doOnAttach { block() }
}

/** The day to filter the found doctors by, opened on [selectedDayMs]; the day picked goes to [onPicked] in epoch millis. */
fun showFilterDatePicker(fragment: Fragment, theme: Int, selectedDayMs: Long, onPicked: (Long) -> Unit) =
    DatePickerDialog.show(fragment, theme, selectedDayMs, onPicked)
