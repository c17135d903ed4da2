/*
 * Binds a MiniClinicViewModel to a clinic card row and routes taps on the card and its buttons to
 * ClinicActionCallbacks. On construction it looks up the family user by id and narrows event and
 * chat access from that user's access levels. bind then stores the model and callbacks and chooses
 * which action views are visible, using the model, those access flags and the moderation status.
 * onClick reads the stored model, so clicks only carry a real clinic id after bind has received a
 * model.
 */
package app.valsatro

import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import clinicfeed.R
import coreui.R as CoreR
import app.clinic.feed.ClinicActionCallbacks
import images.loadImage
import io.realm.f1_2
import io.realm.u0_2
import listitems.R as ItemR
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.ModerationStatus
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.platform.ui.widgets.ColoredImageView
import phones.formatPhoneOrNull
import pn.e_2
import styling.applyTextStyle as applyStyle
import extensions.context
import extensions.showIfOrGone as showIf

@e_2
class ClinicViewHolder private constructor(root: View, userId: Long) : RecyclerView.ViewHolder(root), View.OnClickListener {

    /**
     * Both are set on every bind and read by onClick; with no model, clicks pass -1 as the clinic
     * id.
     */
    private var callbacks: ClinicActionCallbacks? = null
    private var miniClinic: MiniClinicViewModel? = null

    val rootView: CardView by bindView(ItemR.id.ifl_cv_root_container)
    val buttonContainer: LinearLayout by bindView(R.id.ifl_button_container)
    val appointmentView: Button by bindView(ItemR.id.ifl_btn_appointment)
    private val avatarView: ImageView by bindView(ItemR.id.ifl_iv_avatar)
    private val nameView: TextView by bindView(ItemR.id.ifl_tv_name)
    private val specializationsView: TextView by bindView(ItemR.id.ifl_tv_additional)
    val connectionContainer: LinearLayout by bindView(R.id.ifl_conteiner_clinic)
    val chatView: ColoredImageView by bindView(R.id.ifl_btn_chat_clinic)
    val callView: ColoredImageView by bindView(R.id.ifl_btn_call_clinic)
    val callbackView: ColoredImageView by bindView(R.id.ifl_btn_callback_clinic)

    private val realm: u0_2 by f1_2.c()

    /**
     * Access stays full when no family user record is found for the id.
     */
    internal var eventsAccessible = true
    internal var chatAccessible = true
    internal var allowChat = true

    init {
        // Visible from the start; bind later sets it from the computed action visibility.
        connectionContainer.showIf(true)
        rootView.setOnClickListener(this)
        appointmentView.setOnClickListener(this)
        chatView.setOnClickListener(this)
        callView.setOnClickListener(this)
        callbackView.setOnClickListener(this)
        nameView.applyStyle()
        specializationsView.applyStyle()
        // The family member's access levels restrict events and chat
        FamilyUserModel.findById(realm, userId)?.let {
            // Events count as accessible only when the level is neither "denied" nor "view"; chat
            // is blocked only by "denied".
            eventsAccessible = it.eventsAccessLevel != "denied" && it.eventsAccessLevel != "view"
            chatAccessible = it.chatAccessLevel != "denied"
        }
    }

    private fun loadAvatar(uri: String?) {
        avatarView.loadImage(uri, CoreR.drawable.ic_stub_clinic)
    }

    private fun setName(name: String?) {
        nameView.text = name
    }

    private fun setAddress(address: String?) {
        specializationsView.text = address
    }

    override fun onClick(v: View) {
        when (v.id) {
            ItemR.id.ifl_btn_appointment -> callbacks?.onClinicUnfavorited(miniClinic?.id ?: -1)
            // allowChat comes from the last bound model; when it is false, the tap shows a long
            // toast instead of calling back.
            R.id.ifl_btn_chat_clinic -> if (allowChat) {
                callbacks?.onClinicOpened(miniClinic?.id ?: -1)
            } else {
                Toast.makeText(context, CoreR.string.clinic_chat_is_not_available, Toast.LENGTH_LONG).show()
            }

            // Without a stored phone, -1 is formatted instead, and a null formatting result
            // becomes an empty string.
            R.id.ifl_btn_call_clinic -> callbacks?.onClinicPhoneCall(
                miniClinic?.id ?: -1,
                (miniClinic?.phone ?: -1).formatPhoneOrNull().orEmpty()
            )
            R.id.ifl_btn_callback_clinic -> callbacks?.onClinicDirections(miniClinic?.id ?: -1)
            ItemR.id.ifl_cv_root_container -> {
                callbacks?.onClinicFavorited(miniClinic?.id ?: -1)
                // The string template sends a null model or address to analytics as the text
                // "null".
                Analytics.track("Clinic select", mapOf("clinic" to "${miniClinic?.address}"))
            }
        }
    }

    fun bind(model: MiniClinicViewModel?, callbacks: ClinicActionCallbacks) {
        this.miniClinic = model
        this.callbacks = callbacks
        // With a null model, the views keep their previous content and visibility.
        if (model == null) return
        loadAvatar(model.avatarUrl)
        setName(model.name)
        setAddress(model.address)
        allowChat = model.allowChat
        val isPhoneCallShown = model.phone != null
        val isCallbackShown = model.allowCallback
        // True if a phone, a callback, event access or chat access is available. For example,
        // events at "view", chat at "denied", no phone and no callback make it false, which hides
        // both action containers.
        val isAnyButtonShown = isPhoneCallShown || isCallbackShown || (eventsAccessible || chatAccessible)
        val isStatusShown = ModerationStatus.isAppointmentActionAllowed(model.status)
        // Actions show only when moderation allows appointments, at least one action is available
        // and workWithUs is set.
        val isActionsShowed = isStatusShown && isAnyButtonShown && model.workWithUs
        buttonContainer.showIf(isActionsShowed)
        connectionContainer.showIf(isActionsShowed)
        // The appointment button also needs event access and the model's isAllowAppointment.
        appointmentView.showIf(isActionsShowed && eventsAccessible && model.isAllowAppointment)
        // The call, callback and chat icons follow only their own flags, independent of
        // isActionsShowed.
        callbackView.showIf(isCallbackShown)
        callView.showIf(isPhoneCallShown)
        // Chat visibility ignores allowChat, which is checked only on tap.
        chatView.showIf(chatAccessible)
    }

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup, userId: Long): ClinicViewHolder {
            return ClinicViewHolder(
                root = inflater.inflate(R.layout.item_feed_last, parent, false),
                userId = userId
            )
        }
    }

}
