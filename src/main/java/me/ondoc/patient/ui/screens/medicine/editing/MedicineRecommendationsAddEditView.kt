/*
 * Edits when a medicine is taken with regard to food. Taps on the state and unit buttons only
 * notify the callbacks. The screen then calls setState or setPeriodUnit to relabel them, and
 * showInterval sets the state and the count together. periodCount reads the typed number back.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import strings.StringRes
import ui.ResourceIds
import ui.medicine.editing.MedicineRecommendationsCallbacks
import viewext.setVisible

/** When to take the medicine with regard to food; before or after a meal, how long from it. */
class MedicineRecommendationsAddEditView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val stateView = Button(context).apply {
        id = ResourceIds.mraev_state
        setOnClickListener { callbacks?.onRecommendationsStateClick() }
    }
    private val countView = EditText(context).apply {
        setHint(StringRes.medicine_food_count)
        inputType = InputType.TYPE_CLASS_NUMBER
    }
    private val unitView = Button(context).apply {
        id = ResourceIds.mraev_unit
        setOnClickListener { callbacks?.onRecommendationsUnitClick() }
    }

    private var callbacks: MedicineRecommendationsCallbacks? = null

    /**
     * Empty or non-numeric text gives null. The value is read even while the field is hidden.
     */
    val periodCount: Int? get() = countView.text.toString().toIntOrNull()

    init {
        orientation = VERTICAL
        listOf(stateView, countView, unitView).forEach(::addView)
        setState(RecommendationsState.ANY)
        // Defaults until the screen supplies values: any time, counted in minutes.
        setPeriodUnit(RecommendationsUnit.MINUTES)
    }

    fun setCallbacks(callbacks: MedicineRecommendationsCallbacks) {
        this.callbacks = callbacks
    }

    /** The time from the meal shows only before or after one. */
    fun setState(state: RecommendationsState) {
        stateView.setText(state.title)
        val timed = state == RecommendationsState.BEFORE_MEAL || state == RecommendationsState.AFTER_MEAL
        countView.setVisible(timed)
        unitView.setVisible(timed)
    }

    fun showInterval(state: RecommendationsState, periodCount: Int?) {
        setState(state)
        // The count is written even for ANY or WITH_MEAL, where its field is hidden, so
        // periodCount still returns it.
        countView.setText(periodCount?.toString().orEmpty())
    }

    fun setPeriodUnit(unit: RecommendationsUnit) {
        unitView.setText(unit.title)
    }
}
