/*
 * Shows a complaint form for a chat room, with a radio group of categories and a free-text reason.
 * The room id is read from the fragment arguments in onCreate and handed to the complaint
 * delegate. The toolbar send action then reads the checked category, checks the reason and calls
 * sendComplain. The delegate answers through lockInput, onComplainSent or onError, and the
 * inputLocked flag blocks repeated sends until an error unlocks the form. The lateinit presenter
 * must be set by initPresenter before onCreate reads it, or that access throws.
 */
package app.chat.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import app.android.ext.closeScreen
import app.android.ext.invalidateOptionsMenu
import fragments.BaseFragment
import app.chat.R
import app.chat.delegates.ChatComplainView
import app.components.ComponentsHolder
import app.logging.Logger
import app.logging.logIfEnabled
import app.strings.R as StringsR
import app.ui.R as UiR
import app.views.bindView
import auth.flow.LogoutView
import me.ondoc.data.models.ChatComplainStatus
import me.ondoc.data.models.ChatComplainStatus.ABUSE
import me.ondoc.data.models.ChatComplainStatus.OTHER
import me.ondoc.data.models.ChatComplainStatus.RESPONSE
import me.ondoc.data.models.ChatComplainStatus.SPAM

class ChatComplainFragment : BaseFragment(), ChatComplainView, LogoutView {

    override lateinit var presenter: ChatComplainDelegates

    private var inputLocked = false

    override val layoutResId: Int
        get() = R.layout.fragment_chat_settings_complain

    override val titleResId: Int = StringsR.string.complain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle and a missing key both give -1L, and that value is passed to
        // setChatRoom unchanged.
        val roomId = arguments?.getLong("extra::chat_id", -1L) ?: -1L

        logIfEnabled { Logger.d(loggerTag, "Showing complain settings for room $roomId") }
        presenter.chatSettingsComplainDelegate.setChatRoom(roomId)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(UiR.menu.send, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == UiR.id.action_send -> {
            // While input is locked, the tap is still consumed (true) but sends nothing, so a
            // second tap cannot send a duplicate complaint.
            if (!inputLocked) submitComplain()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking a default button keeps checkedRadioButtonId from being -1, so getSelectedStatus
        // does not reach its throwing branch on the first send.
        typesContainer.findViewById<RadioButton>(R.id.fcsc_rb_unknown)!!.isChecked = true
    }

    private fun submitComplain() {
        val selectedStatus = getSelectedStatus()

        // A custom reason is required only for the "other" category
        if (selectedStatus == OTHER && reasonView.text.isNullOrEmpty()) {
            showMessage(StringsR.string.complain_reason_empty)
            return
        }
        // The reason text is sent for every category, so it may be an empty string when the
        // category is not OTHER.
        presenter.chatSettingsComplainDelegate.sendComplain(
            status = selectedStatus.toStatus(),
            reason = reasonView.text.toString()
        )
    }

    private val typesContainer: RadioGroup by bindView(R.id.fcsc_rg_container)
    private val reasonView: EditText by bindView(R.id.fcsc_et_reason)

    /**
     * Any id not listed, including -1 when no button is checked, reaches the else branch and
     * throws.
     */
    private fun getSelectedStatus(): ChatComplainStatus = when (typesContainer.checkedRadioButtonId) {
        R.id.fcsc_rb_unknown -> OTHER
        R.id.fcsc_rb_bad_behavior -> ABUSE
        R.id.fcsc_rb_spam -> SPAM
        R.id.fcsc_rb_response -> RESPONSE
        else -> throw IllegalStateException("Что-то пошло категорически не так...")
    }

    /**
     * The message is shown before the screen closes.
     */
    override fun onComplainSent() {
        showMessage(StringsR.string.complain_send)
        closeScreen()
    }

    override fun lockInput() {
        setInputLocked(true)
    }

    /**
     * Disables both inputs and asks for the options menu to be rebuilt.
     */
    override fun setInputLocked(value: Boolean) {
        inputLocked = value
        typesContainer.isEnabled = !value
        reasonView.isEnabled = !value
        invalidateOptionsMenu()
    }

    /**
     * Unlocking before the error is shown lets the user correct the form and send again.
     */
    override fun onError(error: Throwable) {
        setInputLocked(false)
        showError(error = error)
    }

    override fun initPresenter() {
        presenter = ChatComplainDelegates(
            usecases = ComponentsHolder.usecases(),
            processor = ComponentsHolder.processor()
        )
    }
}
