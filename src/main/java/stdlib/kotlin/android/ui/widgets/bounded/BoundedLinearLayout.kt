/*
 * Limits a LinearLayout's width: setting a bound asks for a new layout, and measuring then caps
 * the width spec at that bound.
 */
package stdlib.kotlin.android.ui.widgets.bounded

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A LinearLayout that is never wider than the bound set with [setBoundedMaxWidth]. */
class BoundedLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var boundedMaxWidth = 0

    fun setBoundedMaxWidth(width: Int) {
        boundedMaxWidth = width
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a bound of 300 under an offered 480 measures at most 300, while a bound of
        // 0 or of 480 or more keeps the parent's spec.
        val spec = if (boundedMaxWidth in 1 until size) MeasureSpec.makeMeasureSpec(boundedMaxWidth, MeasureSpec.AT_MOST) else widthMeasureSpec
        super.onMeasure(spec, heightMeasureSpec)
    }
}
