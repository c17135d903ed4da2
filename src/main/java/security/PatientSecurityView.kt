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
	 * Called when two-factor is changed without a verified phone.
	 */
	fun openPhoneEdit()
}
