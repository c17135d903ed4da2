/*
 * Shows the add-clinic placeholder card in a RecyclerView list, using the clinic placeholder
 * layout and the same view ids as the other feed cards. The constructor links the button to a
 * listener that forwards taps to onAddClinicClick of the callbacks stored by bind. bind then fills
 * the icon, title, description and button text from resources. actionView, setActionText and
 * setIconAndBackground are public, so a caller may change the card after bind.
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

class ClinicPlaceholderViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val actionView: AppCompatButton by bindView(R.id.ife_btn_action)

    private val imageView: ImageView by bindView(R.id.ife_iv_icon)
    private val titleLabel: TextView by bindView(R.id.ife_tv_title)
    private val descriptionLabel: TextView by bindView(R.id.ife_tv_description)

    private val clickListener: View.OnClickListener = View.OnClickListener {
        // Read only when tapped, so a tap before bind, with no callbacks set, is ignored.
        callbacks?.onAddClinicClick()
    }
    var callbacks: ClinicPlaceholderCallbacks? = null

    init {
        actionView.setOnClickListener(clickListener)
    }

    private fun setTitleText(text: String) {
        titleLabel.text = text
    }

    private fun setDescriptionText(text: String) {
        descriptionLabel.text = text
    }

    fun setActionText(text: String) {
        actionView.text = text
    }

    fun bind(callbacks: ClinicPlaceholderCallbacks) {
        this.callbacks = callbacks
        // The -1 leaves the background as the layout or an earlier public setIconAndBackground
        // call left it, so such a background stays across rebinds.
        setIconAndBackground(ResourcesR.drawable.ph_clinic_favorite, -1)

        setTitleText(getString(LocalizationR.string.adding_clinic_to_fav))
        setDescriptionText(getString(LocalizationR.string.adding_clinic_to_fav_desc))
        setActionText(getString(LocalizationR.string.add_clinic))
    }

    // -1 keeps the current resource
    fun setIconAndBackground(image: Int, background: Int) {
        if (image != -1) {
            imageView.setImageResource(image)
        }
        if (background != -1) {
            imageView.setBackgroundResource(background)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ClinicPlaceholderViewHolder {
            return ClinicPlaceholderViewHolder(inflater.inflate(R.layout.item_clinic_feed_placeholder, parent, false))
        }
    }
}
