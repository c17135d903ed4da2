// Stands in for MPAndroidChart's axis label formatter (not served here; see components/Charting.kt).
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}
