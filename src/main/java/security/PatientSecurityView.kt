package security

import accountsecurity.AutoDeletionView
import accountsecurity.EndSessionsView
import accountsecurity.TwoFactorView
import auth.flow.LogoutView
import mvp.BaseView
import mvp.ViewState

/**
 * Combines the views of every delegate, so one fragment can serve them all.
 */
interface PatientSecurityView : BaseView, EndSessionsView, TwoFactorView, AutoDeletionView, ViewState, LogoutView {

	/**
	 * Called when the patient edits the phone (two-factor without a verified phone opens
	 * openPhoneVerification).
	 */
	fun openPhoneEdit()
}
