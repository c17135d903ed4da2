package common

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * Marks an option row: when [isSelected] the title takes [color] and the check mark shows in it;
 * otherwise the check mark is hidden and the title keeps its own colour.
 */
fun applyColorState(views: Pair<TextView, ImageView>, isSelected: Boolean, color: Int) {
    val (title, mark) = views
    if (isSelected) {
        title.setTextColor(color)
        mark.imageTintList = ColorStateList.valueOf(color)
    }
    mark.isVisible = isSelected
}
