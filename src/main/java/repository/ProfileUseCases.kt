/*
 * Declares the profile use cases that the facade is bound to in the container. They cover the
 * patient's record and id, the profile's edits, verification and promo codes, then the password,
 * the contacts' edit flows and the security settings. Each call answers a Flowable. An email or
 * phone change runs in two calls: a start call that sends a code, then a check call with that
 * code.
 */
package repository

import android.content.ContentResolver
import editing.EditFlowResult
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.local.LocalPatientUserModel
import me.ondoc.patient.data.models.EditFlowResponseModel
import security.SecurityType
import verification.PatientVerification

/** The signed-in patient's profile, contacts, password and security settings. */
interface ProfileUseCases {
    fun getUserProfile(): Flowable<Long>

    fun getPatientId(): Flowable<Long>

    fun getPatient(): Flowable<PatientModel>

    /**
     * Answers a Long id once the edit is done.
     */
    fun updatePatientUser(userId: Long, user: LocalPatientUserModel, targetDir: File, contentResolver: ContentResolver): Flowable<Long>

    fun verifyPatient(patientVerification: PatientVerification): Flowable<Long>

    fun getPromoCodes(): Flowable<String>

    fun changePassword(oldPassword: String, newPassword: String): Flowable<Unit>

    fun requestPasswordReset(): Flowable<Unit>

    fun resendRegistrationCode(): Flowable<Unit>

    /**
     * Starts the edit flow for the new address; checkEmailCode then confirms it with the code the
     * server sends.
     */
    fun startEmailEdit(email: String): Flowable<EditFlowResult<EditFlowResponseModel>>

    fun startPhoneEdit(phone: String): Flowable<EditFlowResult<EditFlowResponseModel>>

    fun checkEmailCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>>

    fun checkPhoneCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>>

    /**
     * Starts the removal; confirmDeleteEmail finishes it with the code sent to the address.
     */
    fun deleteEmail(): Flowable<Unit>

    fun deletePhone(): Flowable<Unit>

    /**
     * Takes the code sent after deleteEmail and answers Unit once it is accepted.
     */
    fun confirmDeleteEmail(code: String): Flowable<Unit>

    fun confirmDeletePhone(code: String): Flowable<Unit>

    fun resetProfile(): Flowable<Unit>

    fun endSessions(): Flowable<Unit>

    /**
     * SecurityType chooses the account's automatic deletion setting.
     */
    fun updateSecurityType(type: SecurityType): Flowable<Unit>

    /**
     * Turns two-factor sign-in on or off.
     */
    fun setSecurityEnabled(isEnabled: Boolean): Flowable<Unit>
}
