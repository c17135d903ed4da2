/*
 * Edits which days a course's intakes fall on. Tapping the mode button only asks the callbacks to
 * show a mode dialog. The screen answers with setState, which relabels the button and shows only
 * that mode's fields: weekday boxes for WEEK_DAYS, intake and break days for CYCLE, a day interval
 * for INTERVAL, and none for EVERY_DAY. showIntakeSchedule fills every field at once, and the
 * getters read the typed values back.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import java.text.DateFormatSymbols
import java.util.Calendar
import strings.StringRes
import ui.ResourceIds
import ui.medicine.editing.MedicineReceptionCallbacks
import viewext.setVisible

/**
 * The days of a course's intakes: its mode's button, then the mode's fields (the days of the
 * week, the intake and break days, or every how many days).
 */
class MedicineReceptionModeAddEditView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val modeView = Button(context).apply {
        id = ResourceIds.mrmaev_mode
        setOnClickListener { callbacks?.showReceptionModeDialog() }
    }
    /** Monday first. */
    private val dayViews = (0 until 7).map { day ->
        CheckBox(context).apply { text = DateFormatSymbols.getInstance().shortWeekdays[(day + 1) % 7 + Calendar.SUNDAY] }
    }
    private val daysView = LinearLayout(context).apply { dayViews.forEach(::addView) }
    private val intakeView = numberField(StringRes.medicine_intake_days)
    private val breakView = numberField(StringRes.medicine_break_days)
    private val intervalView = numberField(StringRes.medicine_interval_days)

    private var callbacks: MedicineReceptionCallbacks? = null

    /**
     * Index 0 is Monday and index 6 is Sunday. (day + 1) % 7 + Calendar.SUNDAY picks shortWeekdays
     * entries 2 through 7 for days 0 to 5, then entry 1 for day 6.
     */
    val selectedDays: List<Boolean> get() = dayViews.map { it.isChecked }
    /**
     * Empty or non-numeric text reads as null, whether or not the field is visible.
     */
    val intakePeriod: Int? get() = intakeView.text.toString().toIntOrNull()
    val breakPeriod: Int? get() = breakView.text.toString().toIntOrNull()
    val interval: Int? get() = intervalView.text.toString().toIntOrNull()

    init {
        orientation = VERTICAL
        listOf(modeView, daysView, intakeView, breakView, intervalView).forEach(::addView)
        setState(ReceptionMode.EVERY_DAY)
    }

    private fun numberField(hint: Int) = EditText(context).apply {
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setCallbacks(callbacks: MedicineReceptionCallbacks) {
        this.callbacks = callbacks
    }

    fun showIntakeSchedule(state: ReceptionMode, selectedDays: List<Boolean>, intakePeriod: Int?, breakPeriod: Int?, interval: Int?) {
        // zip stops at the shorter list. With fewer than seven flags the remaining boxes keep
        // their state, and flags past seven are ignored.
        dayViews.zip(selectedDays).forEach { (view, checked) -> view.isChecked = checked }
        intakeView.setText(intakePeriod?.toString().orEmpty())
        breakView.setText(breakPeriod?.toString().orEmpty())
        intervalView.setText(interval?.toString().orEmpty())
        setState(state)
    }

    fun setState(mode: ReceptionMode) {
        modeView.setText(mode.title)
        daysView.setVisible(mode == ReceptionMode.WEEK_DAYS)
        intakeView.setVisible(mode == ReceptionMode.CYCLE)
        breakView.setVisible(mode == ReceptionMode.CYCLE)
        intervalView.setVisible(mode == ReceptionMode.INTERVAL)
    }
}
