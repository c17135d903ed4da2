/*
 * View binding for the weekday filter sheet. inflate builds the layout with no parent and hands it
 * to bind, which finds each weekday button by its id. The root RadioGroup is exposed a second time
 * as dayGroup, so callers can read the checked day from it.
 */
package me.ondoc.patient.features.analyzes.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/bottom_sheet_filter_by_day: one radio button a weekday. */
class BottomSheetFilterByDayBinding private constructor(
    private val rootView: RadioGroup,
    val dayGroup: RadioGroup,
    val monday: RadioButton,
    val tuesday: RadioButton,
    val wednesday: RadioButton,
    val thursday: RadioButton,
    val friday: RadioButton,
    val saturday: RadioButton,
    val sunday: RadioButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without a parent, so the root's layout params come from no container.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetFilterByDayBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_filter_by_day, null, false))

        fun bind(view: View): BottomSheetFilterByDayBinding {
            // The cast throws ClassCastException unless the layout's root is a RadioGroup.
            val group = view as RadioGroup
            // requireViewById throws if any weekday id is missing, so a broken layout fails here
            // rather than later.
            return BottomSheetFilterByDayBinding(
                group,
                group,
                ViewCompat.requireViewById(view, R.id.monday),
                ViewCompat.requireViewById(view, R.id.tuesday),
                ViewCompat.requireViewById(view, R.id.wednesday),
                ViewCompat.requireViewById(view, R.id.thursday),
                ViewCompat.requireViewById(view, R.id.friday),
                ViewCompat.requireViewById(view, R.id.saturday),
                ViewCompat.requireViewById(view, R.id.sunday),
            )
        }
    }
}
