/*
 * Draws a row of segments that fill one after another. run() is posted repeatedly on a Handler:
 * each tick redraws, and once the selected segment's progress reaches 100 it moves on to the next
 * one. The selected segment is the first one in ANIMATING state, and moveToSegment marks the
 * segments before it ANIMATED and resets those after it to IDLE. It then notifies the listener and
 * sets the pager's page. An attached ViewPager drives the bar back through page selection and
 * touch: a touch down pauses the ticker and a touch up resumes it.
 */
package pt.mivonia.segmentedprogressbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import segmentbar.Segment
import segmentbar.SegmentHelpers
import segmentbar.SegmentedProgressBarListener

class SegmentedProgressBar constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs), Runnable, ViewPager.OnPageChangeListener, View.OnTouchListener {

    var viewPager: ViewPager? = null
        @SuppressLint("ClickableViewAccessibility")
        set(value) {
            // The previous pager is always detached first, so at most one pager sends page and
            // touch events here.
            if (value == null) {
                field?.removeOnPageChangeListener(this)
                field?.setOnTouchListener(null)
            } else {
                field?.removeOnPageChangeListener(this)
                field?.setOnTouchListener(null)
                value.addOnPageChangeListener(this)
                value.setOnTouchListener(this)
            }
            field = value
        }

    var listener: SegmentedProgressBarListener? = null

    /**
     * Setting the count rebuilds every segment as IDLE, which drops all progress.
     */
    var segmentCount: Int = resources.getInteger(R.integer.default_segments_count)
        set(value) {
            field = value
            resetSegments()
        }

    var margin: Int = resources.getDimensionPixelSize(R.dimen.default_segment_margin)
        private set
    var radius: Int = resources.getDimensionPixelSize(R.dimen.default_corner_radius)
        private set
    var segmentStrokeWidth: Int = resources.getDimensionPixelSize(R.dimen.default_segment_stroke_width)
        private set

    var segmentBackgroundColor: Int = Color.WHITE
        private set
    var segmentSelectedBackgroundColor: Int = SegmentHelpers.resolveColor(this.context, android.R.attr.colorAccent)
        private set

    var segmentStrokeColor: Int = Color.BLACK
        private set
    var segmentSelectedStrokeColor: Int = Color.BLACK
        private set

    var timePerSegmentMs: Long =
        resources.getInteger(R.integer.default_time_per_segment_ms).toLong()
        private set

    private val segments: MutableList<Segment> = mutableListOf()

    private val handler = Handler()
    /**
     * Tick interval is a hundredth of the segment time, e.g. 5000 ms gives 50 ms; because of
     * integer division, any value under 100 ms gives 0.
     */
    private val animationUpdateTime: Long
        get() = timePerSegmentMs / 100

    /**
     * Null when no segment is ANIMATING.
     */
    private val selectedSegment: Segment?
        get() = segments.firstOrNull { it.state == Segment.State.ANIMATING }

    /**
     * -1 when nothing is selected, because indexOf(null) finds no entry.
     */
    private val selectedSegmentIndex: Int
        get() = segments.indexOf(selectedSegment)

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SegmentedProgressBar, 0, 0)

        // This assignment goes through the setter, so resetSegments builds the segment list here;
        // the initial property value alone does not.
        segmentCount = typedArray.getInt(R.styleable.SegmentedProgressBar_totalSegments, segmentCount)
        margin = typedArray.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentMargins, margin)
        radius = typedArray.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentCornerRadius, radius)
        segmentStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentStrokeWidth, segmentStrokeWidth)

        segmentBackgroundColor = typedArray.getColor(R.styleable.SegmentedProgressBar_segmentBackgroundColor, segmentBackgroundColor)
        segmentSelectedBackgroundColor = typedArray.getColor(R.styleable.SegmentedProgressBar_segmentSelectedBackgroundColor, segmentSelectedBackgroundColor)
        segmentStrokeColor = typedArray.getColor(R.styleable.SegmentedProgressBar_segmentStrokeColor, segmentStrokeColor)
        segmentSelectedStrokeColor = typedArray.getColor(R.styleable.SegmentedProgressBar_segmentSelectedStrokeColor, segmentSelectedStrokeColor)

        timePerSegmentMs = typedArray.getInt(R.styleable.SegmentedProgressBar_timePerSegment, timePerSegmentMs.toInt()).toLong()

        typedArray.recycle()
    }

    fun resetSegments() {
        segments.clear()
        segments.addAll(List(segmentCount) {
            Segment()
        })
        invalidate()
        resetStates()
    }

    /**
     * Moves the selection by [offset] segments and updates the views
     * @param userAction true if the move was requested from outside the animation ticker;
     * such moves are ignored when they would leave the bar's range
     */
    fun moveToSegment(offset: Int, userAction: Boolean) {
        val oldSelectedSegment = selectedSegmentIndex
        val targetIndex = oldSelectedSegment + offset

        // A user move out of range is ignored. Ticker moves pass false, so running past the last
        // segment falls through to onFinished instead.
        if (userAction && (targetIndex < 0 || targetIndex >= segmentCount)) {
            return
        }

        // Example with 5 segments and segment 1 selected: offset 2 gives target 3, so indices 0 to
        // 2 become ANIMATED. Offset -1 from 3 gives target 2, so indices 2 to 4 become IDLE.
        // Offset 0 resets only the target segment, which restarts it.
        segments.forEachIndexed { index, segment ->
            when {
                offset > 0 && index < (targetIndex) -> segment.state = Segment.State.ANIMATED
                offset < 0 && index > (targetIndex - 1) -> segment.state = Segment.State.IDLE
                offset == 0 && index == targetIndex -> segment.state = Segment.State.IDLE
            }
        }

        val newSelectedSegment = segments.getOrNull(targetIndex)
        if (newSelectedSegment != null) {
            // Removing any pending tick before posting a new one keeps a single ticker running.
            stopAnimation()
            newSelectedSegment.state = Segment.State.ANIMATING
            handler.postDelayed(this, animationUpdateTime)
            listener?.onSegmentChanged(oldSelectedSegment, selectedSegmentIndex)
            viewPager?.currentItem = selectedSegmentIndex
        } else {
            // No segment at the target index, so ticking stops and the listener is told the bar
            // has finished.
            handler.removeCallbacks(this)
            listener?.onFinished()
        }
    }

    fun next() {
        moveToSegment(1, true);
    }

    fun stopAnimation() {
        handler.removeCallbacks(this);
    }

    fun previous() {
        moveToSegment(-1, true);
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    fun resetStates() {
        segments.forEach {
            it.state = Segment.State.IDLE
        }
        invalidate()
    }

    fun resumeAnimation() {
        stopAnimation()
        // With nothing selected, next() moves from index -1 to 0 and starts the first segment.
        if (selectedSegment == null) {
            next()
        } else {
            handler.postDelayed(this, animationUpdateTime)
        }
    }

    fun getSegmentWidth(): Float {
        // Margins sit only between segments, e.g. width 300, margin 10 and 4 segments give (300 -
        // 30) / 4 = 67.5.
        return (measuredWidth - margin * (segmentCount - 1)).toFloat() / segmentCount
    }

    fun getStrokeApplicable(): Boolean {
        // The stroke is used only when the height is at least four stroke widths, e.g. a 2 px
        // stroke needs 8 px.
        return segmentStrokeWidth * 4 <= measuredHeight
    }

    override fun onPageSelected(position: Int) {
        setPosition(position)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        segments.forEachIndexed { index, segment ->
            val (rects, paints) = SegmentHelpers.shapesFor(this, segment, index)
            rects.forEachIndexed { i, it ->
                canvas?.drawRoundRect(it, radius.toFloat(), radius.toFloat(), paints[i])
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event?.action
        when(action) {
            // Other actions leave the ticker as it is.
            MotionEvent.ACTION_DOWN -> stopAnimation();
            MotionEvent.ACTION_UP -> resumeAnimation();
        }

        // This allows to register DOWN and UP of the touch event
        // but also propagates the event to the ViewPager
        return false
    }

    // Animation ticker: redraws until the selected segment is full,
    // then moves on; stops once there is no next segment to animate
    override fun run() {
        // A missing selection counts as progress 0, so the ticker keeps redrawing and reposting.
        if ((selectedSegment?.progress ?: 0) >= 100) {
            moveToSegment(1, false)
        } else {
            invalidate()
            handler.postDelayed(this, animationUpdateTime)
        }
    }

    fun setPosition(position: Int) {
        // Converts the absolute page to an offset from the current selection, e.g. selected 1 and
        // position 4 give offset 3. With nothing selected (-1), position 2 gives offset 3, which
        // still lands on target 2.
        moveToSegment(position - selectedSegmentIndex, true)
    }
}
