/*
 * Shows a fixed bonus card in a RecyclerView list, with an icon and its background, a title, a
 * description and an action button, all filled from resources. create inflates the shared
 * empty-feed layout. The constructor wires the button to a listener and styles both labels. bind
 * stores the callbacks and fills every view. Button taps reach onInfoClick of whichever callbacks
 * the latest bind stored.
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
import extensions.applyTextStyle
import viewext.getString
import views.bindView
import localization.R as LocalizationR
import resources.R as ResourcesR

class BonusFeedViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView by bindView(R.id.ife_iv_icon)
    private val titleLabel: TextView by bindView(R.id.ife_tv_title)
    private val descriptionLabel: TextView by bindView(R.id.ife_tv_description)
    private val actionView: AppCompatButton by bindView(R.id.ife_btn_action)

    /**
     * The lambda reads callbacks only when a tap happens, so it can be built before that field is
     * initialised; a tap before bind finds null and does nothing.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        callbacks?.onInfoClick()
    }
    var callbacks: BonusFeedCallbacks? = null

    init {
        actionView.setOnClickListener(clickListener)
        titleLabel.applyTextStyle()
        descriptionLabel.applyTextStyle()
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

    /**
     * Every view is set again on each call, so a recycled holder shows no leftover content and
     * reports to the newest callbacks.
     */
    fun bind(callbacks: BonusFeedCallbacks) {
        this.callbacks = callbacks

        setIconAndBackground(ResourcesR.drawable.ic_credit_card, ResourcesR.drawable.bg_feed_bonus)
        setTitleText(getString(LocalizationR.string.clinic_feed_bonus_title))
        setDescriptionText(getString(LocalizationR.string.clinic_feed_bonus_description))
        setActionText(getString(LocalizationR.string.more_info))
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): BonusFeedViewHolder {
            // Passing false leaves attaching the view to the RecyclerView.
            return BonusFeedViewHolder(inflater.inflate(R.layout.item_feed_empty, parent, false))
        }
    }
}
