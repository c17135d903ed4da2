/*
 * Binds one doctor card in a RecyclerView list, showing the avatar, the full name, the
 * specializations and an appointment button. `create` inflates the row layout. `init` wires the
 * click listeners and reads the logged-in family member's access levels once, from `realm`. `bind`
 * stores the doctor and the callbacks that the click handlers later read, then fills the views.
 * Before `bind` runs, or after it gets a null doctor, clicks report the id -1.
 */
package app.valsatro

import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import common.DrawableRes
import common.StringRes
import extensions.getString
import extensions.setVisible
import extensions.setupTextView
import imageloading.loadImage
import io.realm.f1_2
import io.realm.u0_2
import app.clinic.feed.DoctorActionCallbacks
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.ModerationStatus
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import mydoctors.MyDoctorsLayoutRes
import mydoctors.MyDoctorsViewIds
import viewbinding.bindView

internal class DoctorViewHolder private constructor(
    root: View,
    loggedUserId: Long
) : RecyclerView.ViewHolder(root) {

    private val rootView: CardView by bindView(MyDoctorsViewIds.ifl_cv_root_container)
    private val appointmentView: Button by bindView(MyDoctorsViewIds.ifl_btn_appointment)
    private val avatarView: ImageView by bindView(MyDoctorsViewIds.ifl_iv_avatar)
    private val nameView: TextView by bindView(MyDoctorsViewIds.ifl_tv_name)
    private val specializationsView: TextView by bindView(MyDoctorsViewIds.ifl_tv_additional)
    private val realm: u0_2 by f1_2.c()

    // Access levels of the logged-in family member
    private var canEditEvents = true
    private var canChat = true

    /**
     * The listeners are built once per holder and attached in init, so rebinding the holder never
     * creates new listeners.
     */
    private val onAppointmentClickListener = View.OnClickListener { onAppointmentClick(it) }
    private val onSpecialistInfoClickListener = View.OnClickListener { onSpecialistInfoClick(it) }

    /**
     * This is null until bind runs, so each handler falls back to id -1 when it reads it.
     */
    private var doctor: MiniDoctorViewModel? = null
    private var callbacks: DoctorActionCallbacks? = null

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup, loggedUserId: Long) =
            DoctorViewHolder(
                inflater.inflate(
                    MyDoctorsLayoutRes.item_my_doctors_doctor,
                    parent,
                    false
                ),
                loggedUserId
            )
    }

    /**
     * Access levels are read only here, so a holder keeps the levels it saw when it was created,
     * even across later binds.
     */
    init {
        rootView.setOnClickListener(onSpecialistInfoClickListener)
        appointmentView.setOnClickListener(onAppointmentClickListener)
        nameView.setupTextView()
        specializationsView.setupTextView()

        // If no family user is found, both properties read null: canEditEvents becomes false (null
        // is not "edit") and canChat becomes true (null is not "denied").
        with(FamilyUserModel.findById(realm, loggedUserId)) {
            canEditEvents = this?.eventsAccessLevel == "edit"
            canChat = this?.chatAccessLevel != "denied"
        }
    }

    private fun onAppointmentClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The click is forwarded and logged even when no doctor is bound, with -1 as the id; if no
        // callbacks are set, only the analytics event is sent.
        callbacks?.onAppointmentClick(doctor?.id ?: -1)
        Analytics.logEvent("Appointment type select screen view")
    }

    private fun onSpecialistInfoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // With no doctor or no specializations the list is empty, so the "specialist type"
        // parameter is an empty string.
        val specializations = doctor?.specializations.orEmpty()

        Analytics.logEventWithParams(
            "Specialist more info click",
            mapOf(
                "specialist id" to (doctor?.id ?: -1),
                "specialist type" to specializations.joinToString { it }
            )
        )

        callbacks?.onDoctorInfoClick(doctor?.id ?: -1)
    }

    private fun setSpecializations(specializations: List<String>?) {
        // A null or empty list shows the no-data string; for example ["A", "B"] becomes "A, B".
        specializationsView.text = specializations?.takeUnless { it.isEmpty() }
            ?.joinToString(", ")
            ?: getString(StringRes.specializations_no_data)
    }

    private fun setFullName(name: String, surname: String, patronymic: String?) {
        // The surname comes first: name N, surname S and patronymic P give "S N P", while a null
        // or empty patronymic gives "S N".
        nameView.text = patronymic?.takeUnless { it.isEmpty() }?.let {
            "$surname $name $it"
        } ?: "$surname $name"
    }

    /**
     * A null doctor or a null sex falls back to the genderless placeholder drawable, which is
     * passed with a possibly null avatar URL.
     */
    fun bindAvatar(value: MiniDoctorViewModel?) {
        avatarView.loadImage(
            value?.avatarUrl,
            value?.sex?.let {
                when (it) {
                    HumanGender.Female -> DrawableRes.uikit_ic_doctor_female
                    HumanGender.Male -> DrawableRes.uikit_ic_doctor_male
                }
            } ?: DrawableRes.uikit_ic_doctor_no_gender
        )
    }

    fun bind(value: MiniDoctorViewModel?, callbacks: DoctorActionCallbacks) {
        this.doctor = value
        this.callbacks = callbacks
        // The doctor and callbacks are stored before this null check, so a null value still clears
        // the stored doctor for the click handlers.
        value ?: return

        bindAvatar(value)
        // A null surname becomes an empty string, so only the name shows after a leading space.
        setFullName(value.name, value.surname.orEmpty(), value.patronymic)
        setSpecializations(value.specializations)
        // The button shows only when all three hold: the moderation status allows appointments,
        // the family member has "edit" access to events, and the doctor is available for
        // appointments.
        appointmentView.setVisible(
            ModerationStatus.isAppointmentActionAllowed(value.status) && canEditEvents && value.isAppointmentAvailable
        )
    }
}
