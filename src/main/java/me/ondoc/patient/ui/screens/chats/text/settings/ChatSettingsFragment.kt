/*
 * Shows and edits one chat room's settings: the other party's name and avatar, a notifications
 * switch, a block switch and a complain action. Clicks and switch changes are routed by view id to
 * delegates on the ChatSettingsDelegates presenter. The presenter calls back through the
 * ChatSettingsView methods to fill in the name, avatar and switch states, to open a profile or the
 * complain screen, and to toggle loading. The room id is read from the fragment arguments and
 * handed to the presenter in onCreate. Listeners are attached only in onViewCreated, once the
 * views exist.
 */
package me.ondoc.patient.ui.screens.chats.text.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import arguments.extra
import auth.flow.LogoutView
import fragments.BaseFragment
import app.chat.settings.ChatSettingsDelegates
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import bindings.bindView
import chat.ChatSettingsEvents
import chat.ChatSettingsView
import di.ComponentsHolder
import feature.R
import images.loadImage
import logging.Logger
import me.ondoc.data.models.HumanGender
import org.koin.android.ext.android.inject
import resources.DrawableRes
import resources.StringRes
import widgets.setCheckedQuietly

class ChatSettingsFragment : BaseFragment(), ChatSettingsView, ChatSettingsEvents, LogoutView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    override val layoutResId: Int
        get() = R.layout.fragment_chat_settings
    override val titleResId: Int = StringRes.chat_settings

    val profile by bindView<LinearLayout>(R.id.fcs_profile_container)
    val avatarView by bindView<ImageView>(R.id.fcs_iv_avatar)
    private val nameView by bindView<TextView>(R.id.fcs_tv_name)
    val notificationsSwitch by bindView<SwitchCompat>(R.id.fcs_notifications_switch)

    val complainView by bindView<TextView>(R.id.fcs_tv_complain)
    val blockText by bindView<TextView>(R.id.fcs_tv_block)
    val blockSwitch by bindView<SwitchCompat>(R.id.fcs_switch_block)
    val blockContainer by bindView<LinearLayout>(R.id.blockContainer)

    /**
     * Lazy, so the bound views are first looked up when loading state changes. These five are the
     * controls disabled while a request runs; the avatar and the block container are left out.
     */
    val interactiveViews by lazy { listOf(profile, notificationsSwitch, complainView, blockSwitch, blockText) }

    private var isLoading: Boolean = false

    private val chatViewModel: Navigator<Destination> by inject(Destination.qualifier())

    /**
     * Falls back to -1 when the arguments carry no "extra::chat_id", and that value is passed on
     * to setChatRoom unchanged.
     */
    private val chatId by extra("extra::chat_id", -1L)
    override lateinit var presenter: ChatSettingsDelegates

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (logEnabled) {
            Logger.d(loggerTag, "Showing settings for room $chatId")
        }
        // presenter is lateinit, so initPresenter must have assigned it before this line, or the
        // access throws.
        presenter.setChatRoom(chatId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        updateBlockContainerVisibility()
    }

    fun updateBlockContainerVisibility() {
        // The container is hidden when the presenter flag is set.
        blockContainer.visibility =
            if (presenter.isNeedToShowBlockContainer()) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    fun setupListeners() {
        profile.setOnClickListener(this)
        complainView.setOnClickListener(this)
        blockText.setOnClickListener(this)
        blockSwitch.setOnCheckedChangeListener(this)
        notificationsSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Both switches report here. The view id picks which delegate gets the new state, and any
     * other id is ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.fcs_switch_block -> presenter.chatSettingsBlockerDelegate.setBlocked(block = isChecked)
            R.id.fcs_notifications_switch -> presenter.chatSettingsNotificationsStatusDelegate.setNotificationsEnabled(chatId = chatId, isEnabled = isChecked)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fcs_profile_container -> presenter.chatRoomSettingsDelegate.openProfile()
            R.id.fcs_tv_complain -> presenter.chatRoomSettingsDelegate.complain()
            // Tapping the label flips the switch. That fires onCheckedChanged, so the change
            // reaches setBlocked by the same path as a direct toggle.
            R.id.fcs_tv_block -> blockSwitch.toggle()
        }
    }

    override fun initPresenter() {
        presenter = ChatSettingsDelegates(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun setName(name: String) {
        nameView.text = name
    }

    /**
     * Any type other than "doctor" or "clinic" clears the name text.
     */
    override fun setChatTitleForType(type: String) {
        when (type) {
            "doctor" -> nameView.setText(StringRes.doctor)
            "clinic" -> nameView.setText(StringRes.clinic)
            else -> nameView.text = null
        }
    }

    override fun setBlockedStatus(isBlocked: Boolean) {
        // setBlockedStatus and setBlockSwitchChecked do the same thing; each passes this fragment
        // as the listener to the quiet setter.
        blockSwitch.setCheckedQuietly(switch = isBlocked, listener = this)
    }

    override fun setBlockSwitchChecked(isBlock: Boolean) {
        blockSwitch.setCheckedQuietly(switch = isBlock, listener = this)
    }

    override fun setNotificationsEnabled(isEnable: Boolean) {
        notificationsSwitch.setCheckedQuietly(isEnable, this)
    }

    override fun loadAvatar(type: String, avatar: String?, gender: HumanGender?) {
        // Picks the placeholder drawable by chat type and gender. For example, a "doctor" with
        // null gender gets uikit_ic_doctor_no_gender, a "clinic" ignores gender, and any other
        // type falls back to the generic person icons.
        val stubRes = when (type) {
            "doctor" -> when (gender) {
                HumanGender.Male -> DrawableRes.uikit_ic_doctor_male
                HumanGender.Female -> DrawableRes.uikit_ic_doctor_female
                null -> DrawableRes.uikit_ic_doctor_no_gender
            }
            "clinic" -> DrawableRes.ic_stub_clinic
            else -> when (gender) {
                HumanGender.Male -> DrawableRes.uikit_profile_male
                HumanGender.Female -> DrawableRes.uikit_profile_female
                null -> DrawableRes.uikit_ic_abstract_person
            }
        }
        avatarView.loadImage(avatar, stubRes)
    }

    override fun openChatEntity(type: String, profileId: Long) {
        // For a type other than "doctor" or "clinic", the return inside the when leaves the
        // method, so no navigation happens. A "doctor" with profileId 5 goes to DoctorProfile(5).
        chatViewModel.forwardTo(
            when (type) {
                "doctor" -> Destination.DoctorProfile(profileId)
                "clinic" -> Destination.SyneTec(Destination.SyneTec.Mode.Self(false, profileId))
                else -> return
            }
        )
    }

    override fun openComplainScreen(roomId: Long) {
        PatientChatSettingsComplainActivity.start(requireActivity(), roomId)
    }

    override fun showError(error: Throwable) {
        showErrorDefault(error = error)
    }

    /**
     * The error argument is ignored; only the progress flag is passed on.
     */
    override fun onProgressChanged(isInProgress: Boolean, error: Throwable?) {
        setLoading(value = isInProgress)
    }

    override fun setLoading(value: Boolean) {
        isLoading = value
        // Controls are enabled exactly when not loading, so a value of true disables all five.
        interactiveViews.forEach { it.isEnabled = value.not() }
    }
}
