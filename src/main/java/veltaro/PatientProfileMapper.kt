package veltaro

import com.github.mikephil.charting.components.IMarker

/**
 * The chart's marker over a monitored value: [period] ("day", "week", "month" or "year") tells it
 * how to write the value's time; [text] writes the value of model [M].
 */
abstract class PatientProfileMapper<M> : IMarker {
    var period: String = "year"

    abstract fun text(model: M): String
}
