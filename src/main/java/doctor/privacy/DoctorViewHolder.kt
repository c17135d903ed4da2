/*
 * Binds a doctor model to a privacy list row. The view holder looks up the row's views once; bind
 * writes the name, the specializations and the two switch states, then wires the switches to
 * DoctorPrivacyListener with the doctor's id. Listeners are removed before the switches are set,
 * so filling a recycled row reports no change.
 */
package doctor.privacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.DoctorAccessType
import me.ondoc.data.models.DoctorModel
import privacyui.IdRes
import privacyui.LayoutRes

/** A doctor's row: the name, the specializations, and the card access and sharing switches. */
class DoctorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The !! throws when the view is created if the layout lacks the id.
     */
    private val name: TextView = itemView.findViewById<TextView>(IdRes.idp_tv_name)!!
    private val specializations: TextView = itemView.findViewById<TextView>(IdRes.idp_tv_specializations)!!
    private val access: SwitchCompat = itemView.findViewById<SwitchCompat>(IdRes.idp_switch_access)!!
    private val sharing: SwitchCompat = itemView.findViewById<SwitchCompat>(IdRes.idp_switch_sharing)!!

    /** The switches show the model; a toggle by the user goes to [listener] with the doctor's id. */
    fun bind(model: DoctorModel, listener: DoctorPrivacyListener) {
        // Null parts are skipped, so a missing patronymic leaves only the surname and name,
        // separated by one space.
        name.text = listOfNotNull(model.surname, model.name, model.patronymic).joinToString(" ")
        specializations.text = model.specializations.map { it.name }.joinToString(", ")
        // Without this, setting isChecked on a recycled row would fire the old listener with the
        // previous doctor's id.
        access.setOnCheckedChangeListener(null)
        sharing.setOnCheckedChangeListener(null)
        access.isChecked = model.access == DoctorAccessType.GIVEN
        sharing.isChecked = model.isSharingEnabled
        // Only the id is reported, not the new checked value.
        access.setOnCheckedChangeListener { _, _ -> listener.onPrivacyChanged(model.id) }
        sharing.setOnCheckedChangeListener { _, _ -> listener.onSharingChanged(model.id) }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): DoctorViewHolder =
            DoctorViewHolder(inflater.inflate(LayoutRes.item_doctor_privacy, parent, false))
    }
}
