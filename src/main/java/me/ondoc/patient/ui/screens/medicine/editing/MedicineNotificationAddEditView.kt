/*
 * Edits a medicine's dosage in two layouts. A course has one row per intake, each with a dose
 * field, the unit label and a time button, plus an add button. The other state shows three bare
 * number fields. Data comes in through showDosage, and the view keeps a reference to the given
 * list. addNotification and updateItems only redraw from that list, so the caller changes the list
 * before calling them. Every edit and tap goes out through the callbacks set with setCallbacks.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.local.LocalMedicineNotificationModel
import strings.StringRes
import ui.ResourceIds
import ui.medicine.editing.MedicineNotificationCallbacks
import viewext.setVisible

/**
 * A course's intakes, each a dose and a time, with a button adding one; taken when needed, the
 * dose at a time, the most a day and the hours between intakes instead.
 */
class MedicineNotificationAddEditView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private val addButton = Button(context).apply {
        id = ResourceIds.mnaev_add
        setText(StringRes.medicine_add_intake)
        // callbacks is read at click time, so the listener works even though the property is
        // declared further down and set later.
        setOnClickListener { callbacks?.onAddNotificationClick() }
    }
    /**
     * Each count field reports its parsed value after every change. Empty, non-numeric or
     * out-of-range text reports null.
     */
    private val singleView = countField(StringRes.medicine_single_count) { callbacks?.onSingleCountChanged(it) }
    private val maxInDayView = countField(StringRes.medicine_max_in_day) { callbacks?.onMaxInDayCountChanged(it) }
    private val intervalView = countField(StringRes.medicine_interval_hours) { callbacks?.onIntervalCountChanged(it) }

    private var callbacks: MedicineNotificationCallbacks? = null
    private var notifications: List<LocalMedicineNotificationModel> = emptyList()
    private var unit = MedicamentUnit.PIECE

    /**
     * Read from the field's text on each access. Empty or non-numeric text gives null.
     */
    val singleCount: Int? get() = singleView.text.toString().toIntOrNull()
    val maxInDayCount: Int? get() = maxInDayView.text.toString().toIntOrNull()
    val intervalCount: Int? get() = intervalView.text.toString().toIntOrNull()

    init {
        orientation = VERTICAL
        listOf(rows, addButton, singleView, maxInDayView, intervalView).forEach(::addView)
        // The view starts in the course layout until showDosage gives the real state.
        setState(MedicineState.COURSE)
    }

    private fun countField(hint: Int, onChanged: (Int?) -> Unit) = EditText(context).apply {
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER
        doAfterTextChanged { onChanged(it?.toString()?.toIntOrNull()) }
    }

    fun setCallbacks(callbacks: MedicineNotificationCallbacks) {
        this.callbacks = callbacks
    }

    /** The intakes list is the one the screen edits; rows are rebuilt from it. */
    fun showDosage(state: MedicineState, unit: MedicamentUnit, notifications: List<LocalMedicineNotificationModel>,
            singleCount: Int?, maxInDayCount: Int?, intervalCount: Int?) {
        this.notifications = notifications
        this.unit = unit
        // setText fires the count fields' watchers, so callbacks already set are told back the
        // values just shown.
        singleView.setText(singleCount?.toString().orEmpty())
        maxInDayView.setText(maxInDayCount?.toString().orEmpty())
        intervalView.setText(intervalCount?.toString().orEmpty())
        setState(state)
        showRows()
    }

    /**
     * Rebuilds every row from the held list, so the new intake must already be in that list.
     */
    fun addNotification() = showRows()

    /**
     * Refreshes only the time buttons at the given positions and leaves dose fields as they are.
     * An index outside the list is skipped, and so is one with no row.
     */
    fun updateItems(updatedIndexes: List<Int>) {
        updatedIndexes.forEach { index ->
            val intake = notifications.getOrNull(index) ?: return@forEach
            rows.getChildAt(index)?.findViewById<Button>(ResourceIds.mnaev_time)?.text = timeOf(intake)
        }
    }

    fun setState(state: MedicineState) {
        // COURSE shows the rows and the add button. Any other state, such as ONCE, hides them and
        // shows the three count fields.
        val course = state == MedicineState.COURSE
        rows.setVisible(course)
        addButton.setVisible(course)
        listOf(singleView, maxInDayView, intervalView).forEach { it.setVisible(!course) }
    }

    fun setMedicamentUnit(unit: MedicamentUnit) {
        this.unit = unit
        showRows()
    }

    private fun showRows() {
        // Each row's listeners capture its position when it is built. After intakes are added or
        // removed the rows have to be rebuilt, or the reported positions would point at the wrong
        // intake.
        rows.removeAllViews()
        notifications.forEachIndexed { position, intake ->
            rows.addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                addView(EditText(context).apply {
                    id = ResourceIds.mnaev_dose
                    setHint(StringRes.medicine_dose)
                    // Decimal doses are allowed: "1.5" reports 1.5f, and empty or invalid text
                    // reports null.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    // The text is set before the watcher is attached, so building a row does not
                    // report its dose back.
                    setText(intake.dose?.toString().orEmpty())
                    doAfterTextChanged { callbacks?.onDoseCountChanged(it?.toString()?.toFloatOrNull(), position) }
                })
                addView(TextView(context).apply { setText(unit.unitLabel) })
                addView(Button(context).apply {
                    id = ResourceIds.mnaev_time
                    text = timeOf(intake)
                    setOnClickListener { callbacks?.onNotificationTimeClick(position) }
                })
            })
        }
    }

    /**
     * Two digits each: hours 9 and minutes 5 give "09:05".
     */
    private fun timeOf(intake: LocalMedicineNotificationModel) = "%02d:%02d".format(intake.hours, intake.minutes)
}
