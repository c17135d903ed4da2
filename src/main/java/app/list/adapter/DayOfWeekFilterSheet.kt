/*
 * Bottom sheet that lets the user pick one day of the week. newInstance stores the current day in
 * the arguments under EXTRA_KEY. Once the view exists, the matching radio button is checked. The
 * next change of checked button dismisses the sheet and hands the chosen day to the callback given
 * at construction.
 */
package app.list.adapter

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.ui.base.BaseViewBindingBottomSheet
import app.logging.Loggable
import app.logging.createLogger
import me.ondoc.patient.libs.network.analyzes.data.models.orders.DayOfWeek
import me.ondoc.patient.features.analyzes.databinding.BottomSheetFilterByDayBinding

internal class DayOfWeekFilterSheet(
    private val onDaySelected: (DayOfWeek) -> Unit = {}
) : BaseViewBindingBottomSheet<BottomSheetFilterByDayBinding>({ BottomSheetFilterByDayBinding.inflate(it) }, BottomSheetFilterByDayBinding::bind), Loggable by createLogger() {

    // Read once from the arguments on first use, with no locking. API 33 and later use the typed
    // getSerializable, while older releases cast the untyped result. A missing value ends in an
    // exception.
    private val selectedDay: DayOfWeek by lazy(LazyThreadSafetyMode.NONE) {
        val bundle = requireSheetArguments()
        val day = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSerializable("EXTRA_KEY", DayOfWeek::class.java)
        } else {
            bundle.getSerializable("EXTRA_KEY") as DayOfWeek
        }
        day ?: error("No required Serializab;e for key: EXTRA_KEY in the bundle: $bundle")
    }

    private fun setupListeners() {
        with(viewBinding) {
            // The saved day is checked before the listener is attached, so this check does not
            // fire the listener and dismiss the sheet at once.
            showSelectedDay(selectedDay)

            dayGroup.setOnCheckedChangeListener { _, checkedId ->
                val selected = when (checkedId) {
                    // An id that matches none of the seven buttons falls back to MONDAY.
                    monday.id -> DayOfWeek.MONDAY
                    tuesday.id -> DayOfWeek.TUESDAY
                    wednesday.id -> DayOfWeek.WEDNESDAY
                    thursday.id -> DayOfWeek.THURSDAY
                    friday.id -> DayOfWeek.FRIDAY
                    saturday.id -> DayOfWeek.SATURDAY
                    sunday.id -> DayOfWeek.SUNDAY
                    else -> DayOfWeek.MONDAY
                }
                dismiss()
                onDaySelected(selected)
            }
        }
    }

    fun showSelectedDay(selectedDay: DayOfWeek) {
        with(viewBinding) {
            when (selectedDay) {
                DayOfWeek.MONDAY -> monday.isChecked = true
                DayOfWeek.TUESDAY -> tuesday.isChecked = true
                DayOfWeek.WEDNESDAY -> wednesday.isChecked = true
                DayOfWeek.THURSDAY -> thursday.isChecked = true
                DayOfWeek.FRIDAY -> friday.isChecked = true
                DayOfWeek.SATURDAY -> saturday.isChecked = true
                DayOfWeek.SUNDAY -> sunday.isChecked = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    companion object {

        fun newInstance(
            selectedDay: DayOfWeek,
            onDaySelected: (DayOfWeek) -> Unit
        ): DayOfWeekFilterSheet {
            // The callback lives only in this constructed instance, while the day goes into the
            // arguments bundle.
            return DayOfWeekFilterSheet(onDaySelected).apply {
                arguments = bundleOf("EXTRA_KEY" to selectedDay)
            }
        }
    }
}
