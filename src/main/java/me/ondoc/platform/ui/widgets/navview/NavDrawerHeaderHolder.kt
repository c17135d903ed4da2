/*
 * Binds a header view model into the drawer's header view and relays the header's two actions to a
 * profile listener. The listener registered once in init reads modelId and callbacks when an event
 * fires, so bind only has to swap those fields and never re-registers. destroy resets both fields
 * and tears down the view, and the base holder's styling hooks are no-ops here.
 */
package me.ondoc.platform.ui.widgets.navview

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import extensions.string
import navdrawer.R
import navigation.ActionListener
import navigation.HeaderNavItemViewModel
import navigation.NavItemViewHolder
import navigation.ProfileActionListener
import uikit.StringRes

class NavDrawerHeaderHolder(root: View) : NavItemViewHolder(root) {

    /**
     * The inflated root must itself be a NavDrawerHeaderView, or this cast throws as soon as the
     * holder is constructed.
     */
    private val header: NavDrawerHeaderView = root as NavDrawerHeaderView

    private var modelId: Long = -1
    private var callbacks: ProfileActionListener? = null

    init {
        header.setCallbacks(object : ActionListener {
            override fun onAction() {
                callbacks?.onProfileOpen(modelId)
            }
            override fun onCancel() {
                callbacks?.onCancel()
            }
        })
    }

    fun bind(model: HeaderNavItemViewModel, callbacks: ProfileActionListener?) {
        this.modelId = model.id
        this.callbacks = callbacks

        header.setSwitchable(model.multipleUsers)
        header.setAvatar(model.avatarUri, model.sex)
        // An empty name falls back to a localized new-user label, so the header never shows a
        // blank name.
        if (model.name.isEmpty()) {
            header.setName(string(StringRes.nav_drawer_header_new_user))
        } else {
            header.setName(model.name)
        }
    }

    override fun setTextColor(colorStateList: ColorStateList?) {}

    override fun setIconTint(colorStateList: ColorStateList?) {}

    override fun destroy() {
        modelId = -1
        callbacks = null
        header.destroy()
    }

    override fun setTextAppearance(textAppearanceId: Int) {}

    override fun setBackground(drawable: Drawable?) {}

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup): NavDrawerHeaderHolder {
            return NavDrawerHeaderHolder(inflater.inflate(R.layout.item_nav_drawer_header, parent, false))
        }
    }
}
