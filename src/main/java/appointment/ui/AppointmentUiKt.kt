package appointment.ui

import android.widget.TextView
import androidx.core.view.isVisible
import app.doctor.search.TimelineItem

// Placeholder items shown in the ticket list while the title shimmer is visible
val shimmerItems = listOf(
    TimelineItem.SeparatorItem,
    TimelineItem.SeparatorItem,
    TimelineItem.SeparatorItem,
    TimelineItem.SeparatorItem,
    TimelineItem.SeparatorItem,
)

/**
 * A blank value such as "  " hides the view, but the text is still assigned.
 */
fun TextView.setTextOrHide(value: String) {
    isVisible = !value.isBlank()
    text = value
}
