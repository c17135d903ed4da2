/*
 * Shows a medical-record info card in a RecyclerView list, inflated from the same empty-feed
 * layout as the bonus card. The constructor wires the button to a listener and gives the title and
 * the description two different text styles. bind stores the callbacks and sets the icon with its
 * background, the title and the button text. It also builds the description from a format string
 * whose argument depends on isAppNameShown. Button taps reach onMedicalRecordClick of the latest
 * stored callbacks, or nothing before bind.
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
import config.isAppNameShown
import extensions.applyAlternateTextStyle
import extensions.applyTextStyle
import viewext.getString
import views.bindView
import localization.R as LocalizationR
import resources.R as ResourcesR

class MedicalRecordViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView by bindView(R.id.ife_iv_icon)
    private val titleLabel: TextView by bindView(R.id.ife_tv_title)
    private val descriptionLabel: TextView by bindView(R.id.ife_tv_description)
    private val actionView: AppCompatButton by bindView(R.id.ife_btn_action)
    private val clickListener: View.OnClickListener = View.OnClickListener {
        callbacks?.onMedicalRecordClick()
    }
    var callbacks: MedicalRecordCallbacks? = null

    init {
        actionView.setOnClickListener(clickListener)
        titleLabel.applyTextStyle()
        descriptionLabel.applyAlternateTextStyle()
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

    fun bind(callbacks: MedicalRecordCallbacks) {
        this.callbacks = callbacks

        setIconAndBackground(ResourcesR.drawable.ic_send, ResourcesR.drawable.bg_feed_info)
        setTitleText(getString(LocalizationR.string.clinic_feed_medrecord_title))

        // The argument carries its own leading space. When the name is shown, a space plus the
        // name is inserted. When it is hidden, the empty argument adds neither name nor space. The
        // check runs on every bind, so a rebind follows its current result.
        setDescriptionText(
            getString(
                LocalizationR.string.clinic_feed_medrecord_description,
                if (isAppNameShown()) " " + getString(core.R.string.app_name) else ""
            )
        )

        setActionText(getString(LocalizationR.string.more_info))
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): MedicalRecordViewHolder {
            return MedicalRecordViewHolder(inflater.inflate(R.layout.item_feed_empty, parent, false))
        }
    }
}
