package app.ui.common

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

/**
 * Raises the toolbar over a details screen's header as it scrolls away: from no elevation at the top
 * to [elevation] once [range] pixels are scrolled.
 */
class ProgramDetailsHeaderAnimator private constructor(
    private val toolbar: Toolbar,
    private val scrollView: NestedScrollView,
    private val range: Int,
    private val elevation: Int,
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fraction = if (range <= 0) 1f else (scrollY.toFloat() / range).coerceIn(0f, 1f)
        toolbar.elevation = elevation * fraction
    }

    fun destroy() {
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }

    companion object {
        fun create(toolbar: Toolbar, scrollView: NestedScrollView, range: Int, elevation: Int) =
            ProgramDetailsHeaderAnimator(toolbar, scrollView, range, elevation).also {
                scrollView.setOnScrollChangeListener(it)
                it.onScrollChange(scrollView, 0, scrollView.scrollY, 0, 0)
            }
    }
}
