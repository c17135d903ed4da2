/*
 * Shows the patient's security settings and sends each tap either to a presenter delegate or to a
 * navigator destination. Presenter callbacks fill the email, phone and auto-delete labels, lock or
 * unlock the controls around requests, and open follow-up flows. The results of those flows come
 * back through onDestinationResult, which onViewCreated registers. A two-factor change goes from
 * the switch to the presenter, which either applies it or opens the phone flow;
 * phoneFlowForTwoFactor marks that case so the flow's result can retry or revert the switch, and
 * the saved state carries it across recreation. Removing the email or phone and ending sessions
 * first pass through confirmation dialogs keyed by request codes.
 */
package security

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import fragments.BaseFragment
import bindings.bindView
import common.getErrorSize
import components.ComponentsHolder
import dialogs.DialogListener
import dialogs.MessageDialog
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import resources.StringRes
import app.android.ext.resultCanceled
import results.resultOk
import results.setResultHandler
import app.navigation2.Navigator
import session.UserLoggedIdStore
import settingsui.R
import views.hide
import views.show

/**
 * Serves as view, dialog listener, status chooser listener, click listener and checked-change
 * listener at once, so every callback arrives in this one class.
 */
class PatientSecurityFragment : BaseFragment(), PatientSecurityView, DialogListener, StatusChooserListener,
	View.OnClickListener,
	CompoundButton.OnCheckedChangeListener {

	/**
	 * Assigned in initPresenter; because it is lateinit, any access before that throws
	 * UninitializedPropertyAccessException.
	 */
	public override lateinit var presenter: PatientSecurityPresenter

	private val emailLabel: TextView by bindView(R.id.fsec_tv_email)
	private val phoneLabel: TextView by bindView(R.id.fsec_tv_phone)
	private val editEmailButton: ImageButton by bindView(R.id.fsec_btn_edit_email)
	private val removeEmailButton: ImageButton by bindView(R.id.fsec_btn_remove_email)
	private val editPhoneButton: ImageButton by bindView(R.id.fsec_btn_edit_phone)
	private val removePhoneButton: ImageButton by bindView(R.id.fsec_btn_remove_phone)
	private val editPasswordButton: ImageButton by bindView(R.id.fsec_btn_edit_password)
	private val twoFactorContainer: View by bindView(R.id.fsec_container_two_factor)
	private val twoFactorSwitch: SwitchCompat by bindView(R.id.fsec_switch_two_factor)
	private val pinCodeContainer: View by bindView(R.id.fsec_container_pin_code)
	private val endSessionsContainer: View by bindView(R.id.fsec_container_end_sessions)
	private val deleteAccountContainer: View by bindView(R.id.fsec_container_delete_account)
	private val deviceAuthContainer: View by bindView(R.id.fsec_container_device_auth)
	private val deviceAuthSwitch: SwitchCompat by bindView(R.id.fsec_switch_device_auth)
	private val autoDeleteAccountStatus: TextView by bindView(R.id.fsec_tv_auto_delete_status)

	private var locked: Boolean = false

	// True while the phone flow was opened from openPhoneVerification rather than openPhoneEdit.
	private var phoneFlowForTwoFactor: Boolean = false

	public override val titleResId: Int = StringRes.security

	public override val layoutResId: Int
		get() = R.layout.fragment_security

	/**
	 * Resolved lazily from Koin with the Destination qualifier; every open method forwards through
	 * it.
	 */
	private val navigator: Navigator<Destination> by inject(Destination.qualifier())

	// Handles the results of the flows opened from this screen.
	private fun onDestinationResult(requestId: Int, result: Intent?, destination: Destination) {
		// Email edit: success reloads the security data, the error result shows the text from
		// STUPID_EXTRA when it is present and non-empty, and any other result, such as a cancel,
		// is ignored.
		if (destination == Destination.Settings.PatientEmailEditFlow) {
			if (requestId == resultOk()) {
				presenter.patientSecurityDelegate.reload()
			} else if (requestId == getErrorSize()) {
				val stupidError = result?.getStringExtra(STUPID_EXTRA)
				if (!stupidError.isNullOrEmpty()) {
					showErrorDefault(message = stupidError)
				}
			}
		} else if (destination == Destination.Settings.PatientPhoneEditFlow) {
			// The phone flow is also opened when two-factor is toggled without a verified phone.
			// In that case, on success, the change is retried with the switch's current position.
			if (requestId == resultOk()) {
				// Example: the switch was off, the user turned it on, the presenter found the
				// phone unverified and called openPhoneVerification; after the flow succeeds,
				// onTwoFactorAuthStateChanged(true) is sent again.
				if (phoneFlowForTwoFactor) {
					presenter.onTwoFactorAuthStateChanged(twoFactorSwitch.isChecked)
				} else {
					presenter.patientSecurityDelegate.reload()
				}
			} else if (requestId == resultCanceled() && phoneFlowForTwoFactor) {
				// In the two-factor case a cancel flips the switch back without firing the
				// listener, so in the example above it returns to off; a cancelled plain phone
				// edit changes nothing.
				setTwoFactorChecked(!twoFactorSwitch.isChecked)
			} else if (requestId == getErrorSize()) {
				val stupidError = result?.getStringExtra(STUPID_EXTRA)
				if (!stupidError.isNullOrEmpty()) {
					showErrorDefault(message = stupidError)
				}
				// The message is shown first, and in the two-factor case the switch is then
				// restored, the same as on cancel.
				if (phoneFlowForTwoFactor) {
					setTwoFactorChecked(!twoFactorSwitch.isChecked)
				}
			}
		} else if (destination == Destination.Settings.PatientEmailDeletionFlow || destination == Destination.Settings.PatientPhoneDeletionFlow) {
			// Both deletion flows are handled alike: reload on success, show the returned message
			// on the error result.
			if (requestId == resultOk()) {
				presenter.patientSecurityDelegate.reload()
			} else if (requestId == getErrorSize()) {
				val stupidError = result?.getStringExtra(STUPID_EXTRA)
				if (!stupidError.isNullOrEmpty()) {
					showErrorDefault(message = stupidError)
				}
			}
		}
	}

	public override fun openEmailEdit() {
		navigator.forwardTo(Destination.Settings.PatientEmailEditFlow)
	}

	public override fun openEmailDeletion() {
		navigator.forwardTo(Destination.Settings.PatientEmailDeletionFlow)
	}

	public override fun openPhoneEdit() {
		// Cleared here so that a later phone-flow result reloads the data instead of retrying
		// two-factor.
		phoneFlowForTwoFactor = false
		navigator.forwardTo(Destination.Settings.PatientPhoneEditFlow)
	}

	public override fun openPhoneDeletion() {
		navigator.forwardTo(Destination.Settings.PatientPhoneDeletionFlow)
	}

	public override fun openPhoneVerification() {
		// Set before navigating so that onDestinationResult, and the saved state, treat the result
		// as part of a two-factor change.
		phoneFlowForTwoFactor = true
		navigator.forwardTo(Destination.Settings.PatientPhoneEditFlow)
	}

	public override fun openChangePassword() {
		navigator.forwardTo(Destination.Settings.PatientChangePassword)
	}

	public override fun openPinCodeSettings() {
		navigator.forwardTo(Destination.Settings.PinCodeSettings)
	}

	public override fun openAccountManagement() {
		navigator.forwardTo(Destination.Settings.AccountManagement)
	}

	public override fun setEmail(email: String) {
		// An empty string shows the no_email placeholder instead of a blank label.
		if (email.isEmpty()) {
			emailLabel.setText(StringRes.no_email)
		} else {
			emailLabel.text = email
		}
	}

	public override fun setPhone(phone: String) {
		// Same placeholder rule as setEmail, using no_phone.
		if (phone.isEmpty()) {
			phoneLabel.setText(StringRes.no_phone)
		} else {
			phoneLabel.text = phone
		}
	}

	public override fun setEditButtonsVisible(visible: Boolean) {
		// Only the remove buttons change visibility; the edit buttons stay as they are.
		if (visible) {
			removeEmailButton.show()
			removePhoneButton.show()
		} else {
			removeEmailButton.hide()
			removePhoneButton.hide()
		}
	}

	// Updates the switch without notifying the checked-change listener.
	public override fun setTwoFactorChecked(isChecked: Boolean) {
		// If the listener stayed attached, assigning isChecked would call onCheckedChanged and
		// send the change to the presenter again, so every revert would start a new two-factor
		// request.
		twoFactorSwitch.setOnCheckedChangeListener(null)
		twoFactorSwitch.isChecked = isChecked
		// Reattaches this fragment, the same listener that onViewCreated sets.
		twoFactorSwitch.setOnCheckedChangeListener(this)
	}

	public override fun setLocked(locked: Boolean) {
		this.locked = locked
		// Each control below is enabled exactly when the screen is not locked.
		editEmailButton.isEnabled = !locked
		removeEmailButton.isEnabled = !locked
		editPhoneButton.isEnabled = !locked
		removePhoneButton.isEnabled = !locked
		editPasswordButton.isEnabled = !locked
		twoFactorContainer.isEnabled = !locked
		twoFactorSwitch.isEnabled = !locked
		deviceAuthContainer.isEnabled = !locked
		pinCodeContainer.isEnabled = !locked
		endSessionsContainer.isEnabled = !locked
		deleteAccountContainer.isEnabled = !locked
		deviceAuthSwitch.isEnabled = !locked
	}

	public override fun hideLoading() {
		super.hideProgress()
	}

	public override fun showError(error: Throwable) {
		// Unlocks first so the controls can be used again; the retry action reloads the data
		// through onRetryClicked.
		setLocked(false)
		showErrorDefaultRetry(error = error, actionRes = StringRes.retry, action = ::onRetryClicked)
	}

	public override fun onRequestStarted() {
		setLocked(false)
		securityView.run {
			setLocked(true)
		}
	}

	public override fun onRequestFinished() {
		super.hideProgress()
		securityView.run {
			setLocked(false)
		}
	}

	public override fun onRequestError(error: Throwable) {
		super<BaseFragment>.showErrorMessage(error)
		securityView.run {
			setLocked(false)
		}
		// The switch had already moved when the user changed it, so after a failure it is flipped
		// back silently to the position it had before that change.
		setTwoFactorChecked(!twoFactorSwitch.isChecked)
	}

	public fun showEndSessionsDialog() {
		// The request code given here is what onDialogResult receives, which lets it tell the
		// three confirmations apart.
		val dialog: MessageDialog = MessageDialog.newInstance(
			REQUEST_CODE_END_SESSIONS,
			message = StringRes.message_dialog_end_sessions,
			positiveButtonTextRes = StringRes.confirm
		)
		dialog.show(childFragmentManager, "confirm_end_sessions_dialog_tag")
	}

	public fun showRemoveEmailDialog() {
		val dialog: MessageDialog = MessageDialog.newInstance(
			REQUEST_CODE_REMOVE_EMAIL,
			message = StringRes.message_dialog_remove_email,
			positiveButtonTextRes = StringRes.turn_off
		)
		dialog.show(childFragmentManager, "confirm_email_deletion_fragment_tag")
	}

	public fun showRemovePhoneDialog() {
		val dialog: MessageDialog = MessageDialog.newInstance(
			REQUEST_CODE_REMOVE_PHONE,
			message = StringRes.message_dialog_remove_phone,
			positiveButtonTextRes = StringRes.turn_off
		)
		dialog.show(childFragmentManager, "confirm_phone_deletion_fragment_tag")
	}

	public override fun showStatusChooser(status: AutoDeleteStatus) {
		val dialog = StatusChooserDialog.newInstance(status)
		dialog.show(childFragmentManager, "status_chooser_dialog_tag")
	}

	public override fun showAutoDeleteStatus(status: AutoDeleteStatus) {
		// The text is taken from the status itself; requireContext throws if the fragment is not
		// attached.
		autoDeleteAccountStatus.text = status.getText(requireContext())
	}

	private fun onRetryClicked(view: View) {
		presenter.patientSecurityDelegate.reload()
	}

	public override fun onDialogResult(requestCode: Int) {
		// Codes that match none of the three constants are ignored.
		if (requestCode == REQUEST_CODE_END_SESSIONS) {
			presenter.endSessionsDelegate.endSessions()
		} else if (requestCode == REQUEST_CODE_REMOVE_EMAIL) {
			presenter.patientSecurityDelegate.removeEmail()
		} else if (requestCode == REQUEST_CODE_REMOVE_PHONE) {
			presenter.patientSecurityDelegate.removePhone()
		}
	}

	public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The screen is made anew when it comes back from the phone flow, so the flag comes back
		// from the saved state.
		phoneFlowForTwoFactor = savedInstanceState?.getBoolean(PHONE_FLOW_FOR_TWO_FACTOR) ?: phoneFlowForTwoFactor
		editEmailButton.setOnClickListener(this)
		removeEmailButton.setOnClickListener(this)
		editPhoneButton.setOnClickListener(this)
		removePhoneButton.setOnClickListener(this)
		editPasswordButton.setOnClickListener(this)
		twoFactorContainer.setOnClickListener(this)
		// The listener set here must be the same one that setTwoFactorChecked reattaches after a
		// silent update.
		twoFactorSwitch.setOnCheckedChangeListener(this)
		deviceAuthContainer.setOnClickListener(this)
		pinCodeContainer.setOnClickListener(this)
		endSessionsContainer.setOnClickListener(this)
		deleteAccountContainer.setOnClickListener(this)
		deviceAuthSwitch.setOnCheckedChangeListener(this)
		autoDeleteAccountStatus.setOnClickListener(this)
		// Registers onDestinationResult for the results of the flows opened through the navigator.
		setResultHandler(::onDestinationResult)
	}

	public override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Stored so that onViewCreated can restore the flag when the screen is rebuilt.
		outState.putBoolean(PHONE_FLOW_FOR_TWO_FACTOR, phoneFlowForTwoFactor)
	}

	public override fun initPresenter() {
		// The user id store comes from Koin, while the use cases and the processor come from
		// ComponentsHolder.
		presenter = PatientSecurityPresenter(
			get<UserLoggedIdStore>(),
			ComponentsHolder.usecases(),
			ComponentsHolder.processor()
		)
	}

	public override fun onDismissed() {
		super.dismissDialog()
	}

	public override fun onClick(view: View) {
		when (view.id) {
			R.id.fsec_btn_edit_email -> {
				presenter.patientSecurityDelegate.onEditEmailClick()
			}

			R.id.fsec_btn_remove_email -> {
				showRemoveEmailDialog()
			}

			R.id.fsec_btn_edit_phone -> {
				presenter.patientSecurityDelegate.onEditPhoneClick()
			}

			R.id.fsec_btn_remove_phone -> {
				showRemovePhoneDialog()
			}

			R.id.fsec_btn_edit_password -> {
				presenter.patientSecurityDelegate.onEditPasswordClick()
			}

			// Tapping the row toggles the switch, which fires onCheckedChanged, so the row and the
			// switch follow the same path.
			R.id.fsec_container_two_factor -> {
				twoFactorSwitch.toggle()
			}

			R.id.fsec_container_pin_code -> {
				presenter.patientSecurityDelegate.onPinCodeClick()
			}

			R.id.fsec_container_end_sessions -> {
				showEndSessionsDialog()
			}

			R.id.fsec_container_delete_account -> {
				presenter.patientSecurityDelegate.onDeleteAccountClick()
			}

			// Toggles the device-auth switch in the same way.
			R.id.fsec_container_device_auth -> {
				deviceAuthSwitch.toggle()
			}

			R.id.fsec_tv_auto_delete_status -> {
				presenter.patientSecurityDelegate.onAutoDeleteStatusClick()
			}
		}
	}

	public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
		// Checks the id because both switches share this listener.
		if (buttonView.id == R.id.fsec_switch_two_factor) {
			presenter.onTwoFactorAuthStateChanged(isChecked)
		}
	}

	public override fun onProcessingChanged(showProgress: Boolean, error: Throwable?) {
		// Controls stay locked exactly while progress is shown.
		securityView.run {
			setLocked(showProgress)
		}
		if (error != null) {
			showErrorDefault(error = error)
		}
	}

	public override fun onAutoDeleteChanged(status: AutoDeleteStatus) {
		// The label is set at once from the chosen status, without waiting for the delegate.
		presenter.autoDeletionDelegate.onStatusSelected(status)
		autoDeleteAccountStatus.text = status.getText(requireContext())
	}

	companion object {
		/**
		 * Intent extra holding the error text that a flow returns with its error result.
		 */
		private const val STUPID_EXTRA = "extra::stupid_error"
		/**
		 * Saved-state key for phoneFlowForTwoFactor.
		 */
		private const val PHONE_FLOW_FOR_TWO_FACTOR = "state::phone_flow_for_two_factor"
		/**
		 * The three request codes must stay distinct, because onDialogResult compares the incoming
		 * code against each of them.
		 */
		private const val REQUEST_CODE_REMOVE_PHONE = 8899
		private const val REQUEST_CODE_END_SESSIONS = 8900
		private const val REQUEST_CODE_REMOVE_EMAIL = 9988
	}
}
