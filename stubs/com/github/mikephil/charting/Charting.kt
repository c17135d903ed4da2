// Stands in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the members the monitored indicators' chart calls. The line chart keeps its axes' settings and
// data and draws each data set as a polyline over the x axis' range; no touch, zoom or labels.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

/** A marker drawn over a highlighted value. */
interface IMarker

class Legend {
    var isEnabled: Boolean = true
}

class Description {
    var text: String = ""
}

open class AxisBase {
    var isEnabled: Boolean = true
    var isGranularityEnabled: Boolean = false
    var granularity: Float = 1f
    var textColor: Int = 0
    var axisLineColor: Int = 0
    var gridColor: Int = 0
    var xOffset: Float = 0f
    var axisMinimum: Float = Float.NaN
    var axisMaximum: Float = Float.NaN
    var valueFormatter: ValueFormatter? = null
    var isDrawGridLines: Boolean = true
        private set
    var isDrawAxisLine: Boolean = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLine = enabled
    }

    /** Sets the range shown from [dataMin] to [dataMax]. */
    fun calculate(dataMin: Float, dataMax: Float) {
        axisMinimum = dataMin
        axisMaximum = dataMax
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position: XAxisPosition = XAxisPosition.TOP

    fun setCenterAxisLabels(enabled: Boolean) {}

    fun setAvoidFirstLastClipping(enabled: Boolean) {}
}

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }

    fun removeAllLimitLines() {}

    fun setDrawZeroLine(enabled: Boolean) {}
}
