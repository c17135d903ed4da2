/*
 * Shows a find-clinic card in a RecyclerView list, reusing the clinic placeholder layout and its
 * icon, title, description and button ids. The constructor attaches a listener that forwards
 * button taps to onFindClinicClick of the callbacks last given to bind. bind stores those
 * callbacks and fills each view from resources. Every setter is private, so bind is the only way
 * to change the card's content.
 */
package app.clinic.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import clinicfeed.R
import viewext.getString
import views.bindView
import localization.R as LocalizationR
import resources.R as ResourcesR

class FindClinicViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView by bindView(R.id.ife_iv_icon)
    private val titleLabel: TextView by bindView(R.id.ife_tv_title)
    private val descriptionLabel: TextView by bindView(R.id.ife_tv_description)
    private val actionView: AppCompatButton by bindView(R.id.ife_btn_action)
    /**
     * The listener reads callbacks only when tapped, so a tap before bind finds null and does
     * nothing.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        callbacks?.onFindClinicClick()
    }
    var callbacks: FindClinicCallbacks? = null

    init {
        actionView.setOnClickListener(clickListener)
    }

    private fun setTitleText(text: String) {
        titleLabel.text = text
    }

    private fun setDescriptionText(text: String) {
        descriptionLabel.text = text
    }

    private fun setActionText(text: String) {
        actionView.text = text
    }

    // -1 keeps the current resource
    private fun setIconAndBackground(image: Int, background: Int) {
        if (image != -1) {
            imageView.setImageResource(image)
        }
        if (background != -1) {
            imageView.setBackgroundResource(background)
        }
    }

    fun bind(callbacks: FindClinicCallbacks) {
        this.callbacks = callbacks

        // Only the icon changes: -1 keeps the placeholder layout's own background, which nothing
        // else in this holder replaces.
        setIconAndBackground(ResourcesR.drawable.ph_clinic_favorite, -1)
        setTitleText(getString(LocalizationR.string.do_find_your_clinic))
        setDescriptionText(getString(LocalizationR.string.view_my_clinics_placeholder))
        setActionText(getString(LocalizationR.string.find_clinic))
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): FindClinicViewHolder {
            return FindClinicViewHolder(inflater.inflate(R.layout.item_clinic_feed_placeholder, parent, false))
        }
    }
}
