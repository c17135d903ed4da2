package repository

import app.family.PatientSecurityInteractor
import editing.EditFlowResult
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.EditFlowResponseModel
import security.SecurityType

/**
 * The account's password, contacts and security settings. A contact's edit (or removal, confirmed
 * with the code sent to it) runs through [patientSecurityInteractor]'s edit flows.
 */
class ProfileRepository(
    private val endpoints: PatientEndpoints,
    private val patientSecurityInteractor: PatientSecurityInteractor,
) {
    /** [oldPassword] is confirmed first; the new one is set only when it is right. */
    fun changePassword(oldPassword: String, newPassword: String): Flowable<Unit> =
        endpoints.getCurrentUser().flatMap { user ->
            endpoints.confirmPassword(user.id, oldPassword).flatMap { endpoints.changePassword(user.id, newPassword) }
        }.toFlowable()

    /** A code that signs in once to set a new password goes to the account's email, or its phone. */
    fun requestPasswordReset(): Flowable<Unit> =
        endpoints.getCurrentUser().flatMap { endpoints.restorePassword(it.email ?: it.phone.orEmpty()) }.toFlowable()

    fun resendRegistrationCode(): Flowable<Unit> = endpoints.resendRegistrationCode().toFlowable()

    fun startEmailEdit(email: String): Flowable<EditFlowResult<EditFlowResponseModel>> = edit { editEmail(email) }

    fun startPhoneEdit(phone: String): Flowable<EditFlowResult<EditFlowResponseModel>> = edit { editPhone(phone) }

    fun checkEmailCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>> = edit { confirmEditEmail(code) }

    fun checkPhoneCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>> = edit { confirmEditPhone(code) }

    fun deleteEmail(): Flowable<Unit> = endpoints.removeEmail().toFlowable()

    fun deletePhone(): Flowable<Unit> = endpoints.removePhone().toFlowable()

    fun confirmDeleteEmail(code: String): Flowable<Unit> = edit { confirmEditEmail(code) }.map { }

    fun confirmDeletePhone(code: String): Flowable<Unit> = edit { confirmEditPhone(code) }.map { }

    fun resetProfile(): Flowable<Unit> = endpoints.resetProfile().toFlowable()

    fun endSessions(): Flowable<Unit> = endpoints.endOtherSessions().toFlowable()

    fun updateSecurityType(type: SecurityType): Flowable<Unit> = endpoints.setAutoDeletion(type).toFlowable()

    fun setSecurityEnabled(isEnabled: Boolean): Flowable<Unit> = endpoints.setTwoFactorAuth(isEnabled).toFlowable()

    private fun edit(step: suspend PatientSecurityInteractor.() -> Result<EditFlowResponseModel>) =
        rxSingle { EditFlowResult(patientSecurityInteractor.step().getOrThrow()) }.toFlowable()
}
