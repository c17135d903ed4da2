/*
 * Offers a bottom sheet of radio buttons, one for each time of day passed in, with the current
 * choice checked. Tapping a button reports that time to the callback and dismisses the sheet.
 * newInstance stores the selected and available times in the fragment's arguments, and
 * onCreateView reads them back. The callback is passed only through the constructor.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.os.bundleOf
import app.resources.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import doctorsearch.model.AppointmentTime

/** Picks the time of day of the doctors' free times among those offered; the one tapped goes to [onResult]. */
class TimeOfDayBottomSheet(private val onResult: (AppointmentTime) -> Unit) : BottomSheetDialogFragment() {

    /**
     * requireArguments throws when the sheet was built without arguments, that is, not through
     * newInstance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        @Suppress("DEPRECATION")
        val selected = arguments.getParcelable<AppointmentTime>(SELECTED)
        // A missing list becomes empty through orEmpty, which shows a sheet with no buttons
        // instead of failing.
        @Suppress("DEPRECATION")
        val available = arguments.getParcelableArrayList<AppointmentTime>(AVAILABLE).orEmpty()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            available.forEach { time ->
                addView(RadioButton(context).apply {
                    setText(labelOf(time))
                    // Compared by equality, so a selected time that is not among the available
                    // ones leaves every button unchecked.
                    isChecked = time == selected
                    setOnClickListener {
                        onResult(time)
                        dismiss()
                    }
                })
            }
        }
    }

    companion object {
        private const val SELECTED = "selected"
        private const val AVAILABLE = "available"

        fun newInstance(selected: AppointmentTime, available: List<AppointmentTime>, onResult: (AppointmentTime) -> Unit) =
            TimeOfDayBottomSheet(onResult).apply {
                // Stored as an ArrayList, the type that getParcelableArrayList reads back in
                // onCreateView.
                arguments = bundleOf(SELECTED to selected, AVAILABLE to ArrayList(available))
            }

        /**
         * Maps each time of day to its label string: Any and the four Set values, with no else
         * branch.
         */
        fun labelOf(time: AppointmentTime): Int = when (time) {
            AppointmentTime.Any -> StringRes.doctor_search_time_any
            AppointmentTime.Set.Morning -> StringRes.doctor_search_time_morning
            AppointmentTime.Set.Day -> StringRes.doctor_search_time_day
            AppointmentTime.Set.Evening -> StringRes.doctor_search_time_evening
            AppointmentTime.Set.Night -> StringRes.doctor_search_time_night
        }
    }
}
