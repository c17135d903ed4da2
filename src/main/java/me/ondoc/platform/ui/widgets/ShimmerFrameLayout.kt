package me.ondoc.platform.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The loading placeholder's frame: a plain FrameLayout, without the shimmer's animation. */
open class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
