/*
 * Row view holder for editing one intake time and dose: two buttons step the time by five minutes,
 * two text fields take typed hours and minutes, and two buttons step the dose by one. The current
 * values live in time and dose and are read back through hour, minute and dose. Typed input passes
 * through the watchers, which clamp it, rewrite the field and update time. Programmatic refreshes
 * detach the watchers first, so writing a field does not feed back into time. bindDose sets the
 * dose and unit and fills the fields.
 */
package medicine.details

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import datetime.TimeUtils
import app.android.ext.floatToString
import bindings.bindView
import me.ondoc.patient.data.models.MedicamentUnit
import mt.LocaleProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.LayoutIds
import resources.ResourceIds
import extensions.string
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

internal class MedicationDoseEditorViewHolder(
    val locale: Locale,
    root: View,
) : RecyclerView.ViewHolder(root), View.OnClickListener, KoinComponent {

    private val timeMinusButton by bindView<ImageView>(id = ResourceIds.danm_iv_time_minus)
    private val timePlusButton by bindView<ImageView>(id = ResourceIds.danm_iv_time_plus)
    private val timeHoursField by bindView<EditText>(id = ResourceIds.danm_et_hours)
    private val timeMinutesField by bindView<EditText>(id = ResourceIds.danm_et_minutes)
    private val doseMinusButton by bindView<ImageView>(id = ResourceIds.danm_iv_dose_minus)
    private val dosePlusButton by bindView<ImageView>(id = ResourceIds.danm_iv_dose_plus)
    private val doseLabel by bindView<TextView>(id = ResourceIds.danm_tv_dose)

    private val localeProvider by inject<LocaleProvider>()

    /**
     * Starts at 1, and neither bindDose nor the minus button ever leaves it at zero or below.
     */
    var dose = 1f
        private set

    private var unit = MedicamentUnit.defaultValue

    val hour: Int
        get() = time.hour

    val minute: Int
        get() = time.minute

    /**
     * Starts at the moment the holder is created; the fields show it only after refreshTime runs.
     */
    private var time = TimeUtils.now()

    internal fun bindDose(dose: Float, unit: Int) {
        this.dose = if (dose > 0) dose else 1f
        // The unit index must lie within MedicamentUnit.values(); an out-of-range index throws.
        this.unit = MedicamentUnit.values()[unit]

        refreshTime()
        updateDoseLabel()
    }

    fun refreshTime() {
        refreshHours()
        refreshMinutes()
    }

    private fun setFieldTime(time: Int, field: EditText) {
        // Negative values are written as 0.
        val validTime = if (time > 0) time else 0
        field.setText(TimeUtils.formatTimeUnit(validTime))
    }

    private fun refreshHours() {
        // Detaching the watcher keeps this programmatic write from being parsed again and written
        // back to time.
        timeHoursField.removeTextChangedListener(hoursWatcher)
        setFieldTime(time.hour, timeHoursField)
        timeHoursField.addTextChangedListener(hoursWatcher)
    }

    private fun refreshMinutes() {
        timeMinutesField.removeTextChangedListener(minutesWatcher)
        setFieldTime(time.minute, timeMinutesField)
        timeMinutesField.addTextChangedListener(minutesWatcher)
    }

    private fun updateDoseLabel() {
        doseLabel.text = "${dose.floatToString()} ${string(unit.unitLabel)}"
    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.danm_iv_time_minus -> {
                time = time.minusMinutes(5)
                refreshTime()
            }
            ResourceIds.danm_iv_time_plus -> {
                time = time.plusMinutes(5)
                refreshTime()
            }
            ResourceIds.danm_iv_dose_minus -> {
                // E.g. 1.5 steps to 0.5 and is kept, while 1 steps to 0 and is reset to 1.
                dose--
                if (dose <= 0f) {
                    dose = 1f
                }
                updateDoseLabel()
            }
            ResourceIds.danm_iv_dose_plus -> {
                dose++
                updateDoseLabel()
            }
        }
    }

    // Keeps at most the first two digits and clamps them to a valid hour
    private val hoursWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Captured before the text is rewritten so the cursor can be restored, clamped to the
            // new length, because the rewrite may shorten the text.
            val selection = timeHoursField.selectionStart
            if (s?.isNotEmpty() == true) {
                val lastIndex = if (s.length > 2) 2 else s.length
                val value = try {
                    // E.g. typing a third digit into "12" gives "127", which keeps "12"; "30"
                    // becomes 23; text that does not parse as a number gives 0.
                    val hour = s.subSequence(0, lastIndex).toString().toInt()
                    if (hour > 23) 23 else hour
                } catch (e: Exception) {
                    0
                }
                // The watcher detaches itself while rewriting, or setText would call onTextChanged
                // again.
                timeHoursField.removeTextChangedListener(this)
                // Rewriting with %d drops a leading zero, so "07" reads back as "7".
                timeHoursField.setText(String.format(locale, "%d", value))
                if (timeHoursField.hasFocus()) {
                    timeHoursField.setSelection(
                        min(max(selection, 0), timeHoursField.length())
                    )
                }
                timeHoursField.addTextChangedListener(this)
                time = time.withHour(value)
            } else {
                // Clearing the field sets the hour to 0 but leaves the field empty.
                time = time.withHour(0)
            }
        }
    }

    // Keeps at most the first two digits and clamps them to a valid minute
    private val minutesWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val selection = timeMinutesField.selectionStart
            if (s?.isNotEmpty() == true) {
                val lastIndex = if (s.length > 2) 2 else s.length
                val value = try {
                    // Same handling as hours with 59 as the ceiling, e.g. "75" becomes 59.
                    val minute = s.subSequence(0, lastIndex).toString().toInt()
                    if (minute > 59) 59 else minute
                } catch (e: Exception) {
                    0
                }
                timeMinutesField.removeTextChangedListener(this)
                timeMinutesField.setText(String.format(locale, "%d", value))
                if (timeMinutesField.hasFocus()) {
                    timeMinutesField.setSelection(
                        min(max(selection, 0), timeMinutesField.length())
                    )
                }
                timeMinutesField.addTextChangedListener(this)
                time = time.withMinute(value)
            } else {
                time = time.withMinute(0)
            }
        }
    }

    /**
     * Runs after the watcher properties above are initialised; placed above them, it would
     * register uninitialised watchers.
     */
    init {
        timeMinusButton.setOnClickListener(this)
        timePlusButton.setOnClickListener(this)
        timeHoursField.addTextChangedListener(hoursWatcher)
        timeMinutesField.addTextChangedListener(minutesWatcher)
        doseMinusButton.setOnClickListener(this)
        dosePlusButton.setOnClickListener(this)
    }

    companion object {
        internal fun create(inflater: LayoutInflater, parent: ViewGroup, locale: Locale) =
            MedicationDoseEditorViewHolder(locale, inflater.inflate(LayoutIds.dialog_add_new_medication, parent, false))
    }
}
