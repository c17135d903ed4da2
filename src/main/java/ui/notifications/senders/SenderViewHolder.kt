/*
 * Binds one sender row, either a clinic or a doctor, to its avatar, title, subtitle, section label
 * and enabled switch. bind stores the model and callbacks that the switch listener later reads, so
 * bind must run before the switch is touched. A toggle reports to the clinic or doctor callback by
 * model id and then writes the new state into the model, so a rebind shows it without a reload.
 */
package ui.notifications.senders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import imageloading.ImageLoader
import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.SenderModel
import me.ondoc.patient.data.models.getThumbUri
import views.ViewUtils
import views.getString
import views.setVisible

class SenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById<TextView>(R.id.is_tv_title)!!
    val subtitle: TextView = itemView.findViewById<TextView>(R.id.is_tv_subtitle)!!
    val avatar: ImageView = itemView.findViewById<ImageView>(R.id.is_iv_avatar)!!
    val switch: SwitchCompat = itemView.findViewById<SwitchCompat>(R.id.is_switch)!!
    val header: TextView = itemView.findViewById<TextView>(R.id.is_tv_header)!!

    private var listener: SenderAdapterCallbacks? = null
    private var model: SenderModel? = null

    private val switchListener = CompoundButton.OnCheckedChangeListener { buttonView, checked ->
        onSwitchCheckedChanged(buttonView, checked)
    }

    /**
     * The listener is set once per holder, not on each bind, so it always acts on whichever model
     * was bound last.
     */
    init {
        switch.setOnCheckedChangeListener(switchListener)
    }

    private fun bindSpecialization(specialization: String?) {
        subtitle.text =
            if (specialization.isNullOrEmpty())
                // An empty or missing specialization shows a no-data string instead of a blank
                // line.
                getString(uikit.R.string.specializations_no_data)
            else
                specialization
    }

    fun onSwitchCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Clinic is checked first, so a model with both set counts as a clinic, which matches
        // bind.
        if (model?.clinic != null) {
            listener?.onClinicEnabledChanged(model!!.id, checked)
        } else if (model?.doctor != null) {
            listener?.onDoctorEnabledChanged(model!!.id, checked)
        }
        model!!.isEnabled = checked
    }

    fun bind(model: SenderModel, listener: SenderAdapterCallbacks, showHeader: Boolean) {
        this.listener = listener
        this.model = model

        if (model.clinic != null) {
            val clinic = model.clinic!!
            ImageLoader.load(avatar, clinic.getThumbUri(), uikit.R.drawable.ic_stub_clinic)
            title.text = clinic.name
            subtitle.text = clinic.location?.address
            header.text = getString(uikit.R.string.clinics_my)
        } else {
            val doctor = model.doctor
            // A model without a clinic is taken to have a doctor. The placeholder follows gender,
            // with a separate image when gender is null.
            @DrawableRes val placeholderRes = when (doctor!!.gender) {
                HumanGender.Female -> uikit.R.drawable.uikit_ic_doctor_female
                HumanGender.Male -> uikit.R.drawable.uikit_ic_doctor_male
                null -> uikit.R.drawable.uikit_ic_doctor_no_gender
            }
            ImageLoader.load(avatar, doctor.getThumbUri(), placeholderRes)
            // For example, surname S, name N and patronymic P give "S N P"; with no patronymic the
            // title is "S N".
            title.text =
                if (doctor.patronymic.isNullOrEmpty())
                    "${doctor.surname} ${doctor.name}"
                else
                    "${doctor.surname} ${doctor.name} ${doctor.patronymic}"
            bindSpecialization(model.doctor?.specializations?.firstOrNull()?.name)
            header.text = getString(uikit.R.string.doctors_my)
        }
        ViewUtils.setChecked(switch, model.isEnabled, switchListener)
        // The label text is set on every bind, but the label is visible only where the adapter
        // asks for it.
        header.setVisible(showHeader)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): SenderViewHolder {
            val view = inflater.inflate(R.layout.item_sender, parent, false)
            return SenderViewHolder(view)
        }
    }
}
