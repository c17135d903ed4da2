/*
 * Edits a medication course duration: a period-type button, a start-date button and a count
 * selector whose end label is pluralised by the current length unit. Button clicks are forwarded
 * to DefaultState callbacks that open dialogs, and callers push results back through update or the
 * individual setters. Construction inflates the layout and applies defaults of the default period,
 * today's date and a count of 0. Callbacks are dropped on detach.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import bindings.bindView
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import app.android.ext.layoutInflater
import dateformat.DateFormatter
import java.util.Date
import medicineediting.CalendarLane
import ui.medicine.editing.DefaultState
import ui.LayoutIds
import ui.ResourceIds
import strings.StringRes
import viewext.setVisible

class MedicineDurationAddEditView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val typeView: Button by bindView(ResourceIds.laemd_btn_type)
    private val dateView: Button by bindView(ResourceIds.laemd_btn_date)
    private val periodView: SelectCountView by bindView(ResourceIds.laemd_scv_period)

    /**
     * The count selector reports changes to a CalendarLane built around this view.
     */
    private val periodListener = CalendarLane(this)

    private var lengthState = LengthState.defaultValue
    private var callbacks: DefaultState? = null

    val layoutResId get() = LayoutIds.layout_add_edit_medicine_duration

    val lengthPeriodCount get() = periodView.count

    init {
        initViews()
        setDefaults()
    }

    fun initViews() {
        context.layoutInflater.inflate(layoutResId, this, true)

        typeView.setOnClickListener { callbacks?.showDurationPeriodDialog() }
        // The start-date picker is always seeded with the current time, not with the date already
        // shown.
        dateView.setOnClickListener { callbacks?.showStartCourseDatePicker(System.currentTimeMillis()) }

        periodView.setListener(periodListener)
    }

    fun setDefaults() {
        setState(Period.defaultValue())
        setDate(DateFormatter.format(Date()))
        setPeriodCount(0)
    }

    fun update(state: Period, date: String?, lengthState: LengthState, lengthPeriodCount: Int?) {
        setState(state)
        setDate(date)
        setLength(lengthState)
        setPeriodCount(lengthPeriodCount)
    }

    fun setPeriodVisible(value: Boolean) {
        // The type and date buttons stay visible in both modes, and only the count selector
        // toggles.
        typeView.setVisible(true)
        dateView.setVisible(true)
        periodView.setVisible(value)
    }

    fun updateEndLabel(count: Int?) {
        // A null count is treated as 0, and the plural form is chosen by locale rules, so counts
        // of 1 and 5 can produce different labels.
        val endLabel = resources.getQuantityString(lengthState.pluralRes, count ?: 0)
        periodView.setEndLabel(endLabel)
    }

    /**
     * Callbacks are not restored on reattach, so setCallbacks must be called again after the view
     * is attached a second time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        periodView.release()
        callbacks = null
    }

    fun setCallbacks(callbacks: DefaultState) {
        this.callbacks = callbacks
    }

    fun setDate(date: String?) {
        if (date != null) {
            // A non-null date is shown after the localized start_from prefix, while null clears
            // the button text.
            dateView.text = "${context.getString(StringRes.start_from)} $date"
        } else {
            dateView.text = date
        }
    }

    fun setLength(lengthState: LengthState) {
        this.lengthState = lengthState
        updateEndLabel(periodView.count)
    }

    fun setPeriodCount(value: Int?) {
        periodView.setCountSilent(value)
        // The label uses the passed value, so null gives the zero-count plural.
        updateEndLabel(value)
    }

    fun setState(state: Period) {
        when (state) {
            // INTERVAL shows the count selector and CONSTANTLY hides it.
            Period.INTERVAL -> setPeriodVisible(true)
            Period.CONSTANTLY -> setPeriodVisible(false)
        }
        typeView.setText(state.title)
    }

    companion object
}
