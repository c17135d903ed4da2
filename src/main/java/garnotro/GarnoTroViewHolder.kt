/*
 * Shows one doctor row in a RecyclerView: an avatar with a gender-based fallback image, the full
 * name, the specialization and an optional call button. The click listeners are attached once in
 * init. They read the doctorId and callbacks fields, which each bind call replaces, so a recycled
 * holder reports the doctor it was last bound to. destroy clears the callbacks, so later clicks do
 * nothing.
 */
package garnotro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import me.ondoc.data.models.HumanGender
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import mt.DrawableRes
import mt.StringRes
import extensions.string
import images.loadImage
import pu0.setVisible
import uf0.LayoutIds
import uf0.ResourceIds
import w7.bindView

internal class GarnoTroViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root), Destroyable2 {

	companion object Factory {

		fun create(inflater: LayoutInflater, parent: ViewGroup): GarnoTroViewHolder {
			val v = inflater.inflate(LayoutIds.item_doctor_insurance, parent, false)
			return GarnoTroViewHolder(v)
		}
	}

	private val avatarView: ImageView by bindView(ResourceIds.idi_iv_avatar)
	private val nameView: TextView by bindView(ResourceIds.idi_tv_doctor_name)
	private val specializationsView: TextView by bindView(ResourceIds.idi_tv_doctor_specialization)
	val callButton: Button by bindView(ResourceIds.idi_iv_make_call)

	private var callbacks: DoctorCallListener? = null

	private val itemClickListener = View.OnClickListener {
		callbacks?.onDoctorClick(doctorId)
	}

	private val callClickListener = View.OnClickListener {
		callbacks?.onCallClick()
	}

	/**
	 * Set to -1 when the model has no id, and that value is still passed to onDoctorClick.
	 */
	private var doctorId: Long = -1

	init {
		root.setOnClickListener(itemClickListener)
		callButton.setOnClickListener(callClickListener)
	}

	private fun bindAvatar(uri: String?, gender: HumanGender?) {
		// Only the gender picks the fallback image, and a null gender gets the no-gender drawable.
		val defaultImage = when (gender) {
			HumanGender.Female -> DrawableRes.uikit_ic_doctor_female
			HumanGender.Male -> DrawableRes.uikit_ic_doctor_male
			null -> DrawableRes.uikit_ic_doctor_no_gender
		}
		avatarView.loadImage(uri, defaultImage)
	}

	private fun bindName(name: String, surname: String?, patronymic: String?) {
		// The surname comes first and the patronymic is added only if non-empty; for example,
		// Petrov, Ivan with no patronymic gives "Petrov Ivan".
		val fio = if (patronymic.isNullOrEmpty()) {
			"$surname $name"
		} else {
			"$surname $name $patronymic"
		}

		nameView.text = fio
	}

	private fun bindSpecialization(specialization: String?) {
		// A null or empty specialization shows a placeholder string instead of blank text.
		specializationsView.text = if (specialization.isNullOrEmpty()) {
			string(StringRes.specializations_no_data)
		} else {
			specialization
		}
	}

	fun bindCallButton(callAvailable: Boolean) {
		callButton.setVisible(callAvailable)
	}

	override fun destroy() {
		callbacks = null
		// Only the row listener is removed; the call button keeps its listener, which does nothing
		// once callbacks is null.
		itemView.setOnClickListener(null)
	}

	fun bind(model: MiniDoctorViewModel, isCallAvailable: Boolean, callbacks: DoctorCallListener?) {
		this.doctorId = model.id ?: -1
		this.callbacks = callbacks
		bindAvatar(model.avatarUrl, model.sex)
		bindCallButton(isCallAvailable)
		bindName(model.name, model.surname, model.patronymic)
		bindSpecialization(model.specialization)
	}
}
