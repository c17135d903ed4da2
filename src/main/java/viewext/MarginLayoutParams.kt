package viewext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

/** Changes the view's margins with [block] and lays it out again. */
fun View.updateMarginLayoutParams(block: ViewGroup.MarginLayoutParams.() -> Unit) = updateLayoutParams(block)
