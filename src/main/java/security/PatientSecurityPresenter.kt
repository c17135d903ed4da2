/*
 * Builds one delegate per security feature, all sharing the same use cases and action processor,
 * and exposes them so the fragment can call them directly. Its only logic of its own is the
 * two-factor gate: it reads the logged-in patient, then reports an error, sends the user to phone
 * verification, or passes the change to the two-factor delegate.
 */
package security

import account.PatientSecurityDelegate
import accountsecurity.AutoDeletionDelegate
import accountsecurity.EndSessionsDelegate
import accountsecurity.TwoFactorAuthDelegate
import repository.AppRouter
import errors.ErrorInfo
import io.realm.f1_2
import auth.flow.LogoutPresenter
import me.ondoc.data.models.PatientModel
import mvp.BasePresenter
import processing.ActionProcessor
import session.UserLoggedIdStore

class PatientSecurityPresenter(
	private val userLoggedIdStore: UserLoggedIdStore,
	usecases: AppRouter,
	processor: ActionProcessor
) : BasePresenter<PatientSecurityView>() {

	public val patientSecurityDelegate: PatientSecurityDelegate<PatientSecurityView> =
		account.PatientSecurityDelegate(userLoggedIdStore, usecases, processor)

	public val endSessionsDelegate: EndSessionsDelegate<PatientSecurityView> =
		accountsecurity.EndSessionsDelegate(usecases, processor)

	public val twoFactorAuthDelegate: TwoFactorAuthDelegate<PatientSecurityView> =
		accountsecurity.TwoFactorAuthDelegate(usecases, processor)

	public val autoDeletionDelegate: AutoDeletionDelegate<PatientSecurityView> =
		accountsecurity.AutoDeletionDelegate(usecases, processor)

	public val logoutDelegate: LogoutPresenter<PatientSecurityView> =
		auth.flow.LogoutPresenter(usecases, processor)

	// Two-factor authentication can only be changed once the phone number is verified.
	public fun onTwoFactorAuthStateChanged(isEnabled: Boolean) {
		// use closes the object returned by f1_2.b() when the block ends, including on exception.
		f1_2.b().use {
			val patient: PatientModel? = PatientModel.findById(it, userLoggedIdStore.loggedUserId())
			if (patient == null) {
				view?.showErrorMessage(ErrorInfo(1400))
			} else if (patient.isPhoneVerified != true) {
				view?.openPhoneVerification()
			} else {
				twoFactorAuthDelegate.onTwoFactorAuthStateChanged(isEnabled)
			}
		}
	}

	override fun performLogout() {
		logoutDelegate.onPerformLogout()
	}
}
