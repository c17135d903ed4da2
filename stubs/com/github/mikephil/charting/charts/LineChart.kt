// Stands in for MPAndroidChart's LineChart (not served here; see components/Charting.kt): keeps the
// settings the code makes and draws each data set as a polyline over the x axis' range.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    var description: Description? = Description()
    var marker: IMarker? = null
        private set
    var highlighted: Array<Highlight>? = null
        private set
    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setMarker(marker: IMarker?) {
        this.marker = marker
    }

    fun highlightValues(highs: Array<Highlight>?) {
        highlighted = highs
        invalidate()
    }

    fun setDrawBorders(enabled: Boolean) {}

    fun setAutoScaleMinMaxEnabled(enabled: Boolean) {}

    fun setKeepPositionOnRotation(enabled: Boolean) {}

    /**
     * The zoom, drag and scale setters ignore their flag here; in MPAndroidChart they turn on the
     * chart's touch gestures.
     */
    fun setPinchZoom(enabled: Boolean) {}

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {}

    fun setScaleEnabled(enabled: Boolean) {}

    fun setDragEnabled(enabled: Boolean) {}

    /**
     * Unlike MPAndroidChart, which also draws the axes, grid, circles and values, this scales y to
     * the lowest and highest y of all entries, not to the axes' ranges. It draws nothing while the
     * x axis' maximum is unset.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets ?: return
        val entries = sets.flatMap { it.entries }
        if (entries.isEmpty() || xAxis.axisMaximum.isNaN() || xAxis.axisMaximum <= xAxis.axisMinimum) return
        val minY = entries.minOf { it.y }
        val spanY = (entries.maxOf { it.y } - minY).takeIf { it > 0f } ?: 1f
        val spanX = xAxis.axisMaximum - xAxis.axisMinimum
        for (set in sets) {
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            set.entries.zipWithNext { a, b ->
                canvas.drawLine(
                    (a.x - xAxis.axisMinimum) / spanX * width, height - (a.y - minY) / spanY * height,
                    (b.x - xAxis.axisMinimum) / spanX * width, height - (b.y - minY) / spanY * height,
                    paint,
                )
            }
        }
    }
}
