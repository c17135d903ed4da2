// Stands in for MPAndroidChart's data classes (not served here; see Charting.kt).
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis

open class Entry(var x: Float, var y: Float, var data: Any? = null)

class LineDataSet(val entries: List<Entry>, val label: String) {
    var lineWidth: Float = 1f
    var fillAlpha: Int = 255
    var circleRadius: Float = 4f
    var circleHoleRadius: Float = 2f
    var circleHoleColor: Int = 0
    var highLightColor: Int = 0
    var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT
    var color: Int = 0
        private set
    var circleColor: Int = 0
        private set

    fun setColor(color: Int, alpha: Int) {
        this.color = (color and 0x00FFFFFF) or (alpha shl 24)
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    /**
     * setDrawValues is ignored here; MPAndroidChart draws each entry's value label when it is
     * enabled.
     */
    fun setDrawValues(enabled: Boolean) {}

    fun setDrawCircles(enabled: Boolean) {}

    fun setDrawCircleHole(enabled: Boolean) {}

    fun setDrawVerticalHighlightIndicator(enabled: Boolean) {}

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {}
}

class LineData(vararg sets: LineDataSet) {
    val dataSets: List<LineDataSet> = sets.toList()
}
