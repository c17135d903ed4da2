/*
 * Holds a divider row for the navigation drawer that takes no bound data and handles no clicks.
 * Every styling and teardown hook from the base holder is a no-op, and the factory only inflates
 * the separator layout against the parent without attaching it.
 */
package me.ondoc.platform.ui.widgets.navview

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import navdrawer.R
import navigation.NavItemViewHolder

@SuppressLint("PrivateResource")
class SeparatorItemHolder(root: View) : NavItemViewHolder(root) {

    override fun setTextColor(colorStateList: ColorStateList?) {}

    override fun setIconTint(colorStateList: ColorStateList?) {}

    override fun destroy() {}

    override fun setTextAppearance(textAppearanceId: Int) {}

    override fun setBackground(drawable: Drawable?) {}

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup): SeparatorItemHolder {
            return SeparatorItemHolder(inflater.inflate(R.layout.item_nav_drawer_separator_item, parent, false))
        }
    }
}
