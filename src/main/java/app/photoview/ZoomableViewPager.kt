package app.photoview

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import logging.Loggable
import logging.Logger
import logging.error

/**
 * [ViewPager] that logs and ignores an [IllegalArgumentException] thrown while intercepting touch events.
 */
class ZoomableViewPager(context: Context)
	: ViewPager(context), Loggable {

	/**
	 * Logging the exception and returning false means a failed intercept never crashes, and the
	 * pager does not take the gesture.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		try {
			return super.onInterceptTouchEvent(ev)
		} catch (e: IllegalArgumentException) {
			Logger.error(loggerTag, e, "")
		}

		return false
	}
}
