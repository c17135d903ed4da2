/*
 * Screen that offers a clinic chat and a clinic callback, acting as the PersonalDoctorView for
 * ClinicCallBackPresenter. The clinic id from the arguments decides whether both buttons are
 * shown, and it is passed to the chat delegate. The callback button runs the presenter's check,
 * and the presenter answers through requestCallBack, openPhoneEdit or showOwnerPhoneEmpty. The
 * phone-edit and callback-time screens report back through onActivityResult under two request
 * codes. A phone-edit result reruns the check, and a callback-time result passes the chosen time
 * to the callback delegate.
 */
package doctor.selection

import navigation.Navigator
import navigation.Navigator.Screen
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import di.ComponentsHolder
import di.router
import fragments.BaseFragment
import me.ondoc.patient.ui.screens.settings.security.edit.phone.PatientPhoneEditFlowActivity
import me.ondoc.patient.ui.screens.settings.security.edit.phone.startForResult
import navigation.closeScreen
import navigation.resultOk
import org.koin.android.ext.android.get
import personaldoctor.LayoutIds
import personaldoctor.ResourceIds
import screens.resultError
import strings.StringRes
import user.UserIdProvider
import viewbinding.fragmentViewProperty
import viewutils.setVisible

class PersonalDoctorFragment : BaseFragment(), PersonalDoctorView {

    override val layoutResId: Int
        get() = LayoutIds.activity_personal_doctor_placeholder

    lateinit override var presenter: ClinicCallBackPresenter

    val callBackButton by fragmentViewProperty<Button>(ResourceIds.ppdp_callMeBackButton)
    val writeToChatButton by fragmentViewProperty<Button>(ResourceIds.ppdp_writeToChatButton)

    /**
     * The navigator is resolved from Koin on first navigation, not when the fragment is created.
     */
    private val chatStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Navigator>()
    }

    /**
     * This starting value is overwritten in onViewCreated before any button can be used.
     */
    private var clinicId: Long? = 0L

    override fun createPresenter() {
        presenter = ClinicCallBackPresenter(
            get<UserIdProvider>(),
            ComponentsHolder.router(),
            ComponentsHolder.processor()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getLong returns 0 for a missing key, so the id is null only when the fragment has
        // no arguments at all.
        this.clinicId = this.arguments?.getLong("extra::clinic_id")
        // The method reference hands a non-null id to the chat delegate; a null id skips the call.
        this.clinicId?.apply(presenter.chatStarterDelegate::setClinicId)

        callBackButton.setVisible(this.clinicId != null)
        writeToChatButton.setVisible(this.clinicId != null)

        writeToChatButton.setOnClickListener { this.presenter.chatStarterDelegate.onGoToClinicChatRoom() }
        callBackButton.setOnClickListener { this.presenter.onPerformRequestClinicCallBack() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            EDIT_PHONE_REQUEST_CODE -> {
                if (resultCode == resultOk()) {
                    // The whole check runs again after a successful edit, so a phone that is now
                    // verified leads to requestCallBack.
                    this.presenter.onPerformRequestClinicCallBack()
                } else if (resultCode == this.resultError()) {
                    // An error is shown only when the result carries a non-empty message.
                    data
                        ?.getStringExtra("extra::stupid_error")
                        ?.takeUnless(CharSequence::isEmpty)
                        ?.let { showError(message = it) }
                }
            }
            CALL_BACK_REQUEST_CODE -> {
                if (resultCode == this.resultOk()) {
                    // A missing intent or extra gives -1L, and that value is still passed to
                    // requestCallbackAt.
                    val callbackRequestedAt = data?.getLongExtra("extra::call_back_time", -1L) ?: -1L
                    this.presenter.clinicCallBackDelegate
                        .requestCallbackAt(callbackRequestedAt)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showOwnerPhoneEmpty() {
        this.showAlert(StringRes.owner_phone_empty)
    }

    override fun openPhoneEdit() {
        PatientPhoneEditFlowActivity.startForResult(requireActivity(), this, EDIT_PHONE_REQUEST_CODE)
    }

    /**
     * An error takes priority over the progress flag. Finishing without an error counts as
     * success: a message is shown and the screen closes. While the request is in progress and
     * there is no error, nothing happens.
     */
    override fun showClinicCallBackProgress(isInProgress: Boolean, error: Throwable?) {
        if (error != null) {
            this.showError(error = error)
        } else if (!isInProgress) {
            showMessage(StringRes.callback_request_success)
            closeScreen()
        }
    }

    override fun showCallBackError() {
        this.showError(StringRes.clinic_call_back_is_not_available)
    }

    override fun requestCallBack() {
        // This is reached only through the callback flow, which starts from a button shown only
        // when clinicId is non-null.
        this.presenter.clinicCallBackDelegate.sendCallBack(clinicId!!)
    }

    override fun showCallBackRequested() {
        // Opens the callback-time screen, whose result comes back under CALL_BACK_REQUEST_CODE.
        this.chatStarter.navigate(Screen.CallBackRequest(requireActivity(), this, CALL_BACK_REQUEST_CODE, "\u041c\u0435\u043d\u044e"))
    }

    /**
     * Both buttons are disabled while a chat start runs, so neither action can overlap it; the
     * error is not shown here.
     */
    override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {
        this.writeToChatButton.isEnabled = !isInProgress
        this.callBackButton.isEnabled = !isInProgress
    }

    override fun dismissStarter() {
        this.showMessage(StringRes.clinic_chat_is_not_available)
    }

    /**
     * After navigating to the chat room, this screen closes.
     */
    override fun openChatRoom(roomId: Long) {
        this.chatStarter.navigate(Screen.ChatRoom(roomId, "\u041c\u0435\u043d\u044e"))

        closeScreen()
    }

    companion object {
        /**
         * The two request codes must differ so that onActivityResult can tell the phone-edit
         * result from the callback-time result.
         */
        private const val EDIT_PHONE_REQUEST_CODE: Int = 3456
        private const val CALL_BACK_REQUEST_CODE: Int = 4444
    }
}
