package segmentbar

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import pt.mivonia.segmentedprogressbar.SegmentedProgressBar

object SegmentHelpers {

    // The color a theme attribute points at.
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    /**
     * The rectangles to draw for the segment at [index], each with its paint: the background
     * (selected color once done), the fill while animating, and the stroke when the bar is tall
     * enough for one.
     */
    fun shapesFor(bar: SegmentedProgressBar, segment: Segment, index: Int): Pair<List<RectF>, List<Paint>> {
        val rects = mutableListOf<RectF>()
        val paints = mutableListOf<Paint>()
        val width = bar.getSegmentWidth()
        val start = index * (width + bar.margin)
        val end = start + width
        val stroke = if (bar.getStrokeApplicable()) bar.segmentStrokeWidth.toFloat() else 0f
        val height = bar.measuredHeight.toFloat()

        val background = Paint().apply { style = Paint.Style.FILL; color = bar.segmentBackgroundColor }
        val selected = Paint().apply { style = Paint.Style.FILL; color = bar.segmentSelectedBackgroundColor }

        rects.add(RectF(start + stroke, stroke, end - stroke, height - stroke))
        paints.add(if (segment.state == Segment.State.ANIMATED) selected else background)

        if (segment.state == Segment.State.ANIMATING) {
            rects.add(RectF(start + stroke, stroke, start + segment.progressFraction * width, height - stroke))
            paints.add(selected)
        }

        if (stroke > 0) {
            rects.add(RectF(start + stroke, stroke, end - stroke, height - stroke))
            paints.add(Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = stroke
                color = if (segment.state == Segment.State.IDLE) bar.segmentStrokeColor else bar.segmentSelectedStrokeColor
            })
        }
        return rects to paints
    }
}
