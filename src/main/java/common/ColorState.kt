package common

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import java.util.WeakHashMap

private val ownTitleColors = WeakHashMap<TextView, ColorStateList>()

/**
 * Marks an option row: when [isSelected] the title takes [color] and the check mark shows in it;
 * otherwise the check mark is hidden and the title shows its own colour.
 */
fun applyColorState(views: Pair<TextView, ImageView>, isSelected: Boolean, color: Int) {
    val (title, mark) = views
    if (isSelected) {
        ownTitleColors.getOrPut(title) { title.textColors }
        title.setTextColor(color)
        mark.imageTintList = ColorStateList.valueOf(color)
    } else {
        ownTitleColors.remove(title)?.let { title.setTextColor(it) }
    }
    mark.isVisible = isSelected
}
