/*
 * Shows one profile row in the navigation drawer, with an avatar or placeholder, the full name and
 * a selected marker, and reports clicks with the bound profile id. A single click listener is
 * attached to the row in init and reads profileId and callbacks at click time, so rebinding only
 * updates those fields. The style setters cache the last tint, text appearance and background, and
 * touch the views only when the new value differs.
 */
package me.ondoc.platform.ui.widgets.navview

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import binding.ViewFinder
import extensions.setTextAppearanceCompat
import viewext.setVisible
import images.loadImage
import navdrawer.R
import navigation.NavItemViewHolder
import navigation.ProfileClickListener
import navigation.ProfileNavItemViewModel
import uikit.DrawableRes

class ProfileItemHolder(root: View) : NavItemViewHolder(root) {

    private var tintList: ColorStateList? = null
    private var background: Drawable? = null
    /**
     * -1 means no text appearance has been applied yet, so the first real resource id passes the
     * inequality check in setTextAppearance.
     */
    private var selectedResId: Int = -1

    private var profileId: Long = -1

    private var callbacks: ProfileClickListener? = null

    private val clickListener = View.OnClickListener {
        callbacks?.onProfileClick(profileId)
    }

    private val avatarView: ImageView by ViewFinder.bindView(this, android.R.id.icon)
    private val nameView: TextView by ViewFinder.bindView(this, android.R.id.text1)
    val selectedView: ImageView by ViewFinder.bindView(this, R.id.selected)

    init {
        root.setOnClickListener(clickListener)
    }

    @SuppressLint("SetTextI18n")
    fun bind(profileModel: ProfileNavItemViewModel, callbacks: ProfileClickListener?, selected: Boolean = false) {
        this.callbacks = callbacks
        this.profileId = profileModel.id

        // Placeholder by sex: 0 is female, any other value male, unknown an abstract person
        avatarView.loadImage(profileModel.avatarUri, profileModel.sex?.let { sex ->
             if (sex == 0) DrawableRes.uikit_profile_female else DrawableRes.uikit_profile_male
        } ?:  DrawableRes.uikit_ic_abstract_person)

        // Name and surname are joined with a single space, and neither part is trimmed.
        nameView.text = "${profileModel.name} ${profileModel.surname}"
        selectedView.setVisible(selected)
    }

    override fun setTextColor(colorStateList: ColorStateList?) {}

    override fun setIconTint(colorStateList: ColorStateList?) {
        // The icon tint is applied to the name text, not the avatar. The inequality check skips
        // redundant view updates when the same list is passed again.
        if (tintList != colorStateList) {
            tintList = colorStateList
            nameView.setTextColor(tintList)
        }
    }

    /**
     * Only the listener is dropped; profileId and the cached styles stay until the next bind
     * overwrites them.
     */
    override fun destroy() {
        callbacks = null
    }

    override fun setTextAppearance(textAppearanceId: Int) {
        if (selectedResId != textAppearanceId) {
            selectedResId = textAppearanceId
            nameView.setTextAppearanceCompat(selectedResId)
        }
    }

    override fun setBackground(background: Drawable?) {
        if (this.background != background) {
            this.background = background
            itemView.background = background
        }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ProfileItemHolder {
            return ProfileItemHolder(inflater.inflate(R.layout.item_nav_drawer_profile_item, parent, false))
        }
    }
}
