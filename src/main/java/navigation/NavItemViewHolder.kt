/*
 * Base holder for navigation rows; the adapter calls these four setters on every holder it
 * creates, passing its shared styling, nulls included.
 */
package navigation

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2

abstract class NavItemViewHolder(root: View) : RecyclerView.ViewHolder(root), Destroyable2 {
    abstract fun setTextColor(colorStateList: ColorStateList?)

    abstract fun setIconTint(colorStateList: ColorStateList?)

    abstract fun setTextAppearance(resId: Int)

    abstract fun setBackground(background: Drawable?)
}
