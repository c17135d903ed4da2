package app.family

import me.ondoc.patient.data.models.EditFlowResponseModel

/** Changing the account's phone or email: each change is confirmed with a code sent to it. */
interface PatientSecurityInteractor {
    suspend fun editPhone(newPhone: String): Result<EditFlowResponseModel>

    suspend fun editPhoneOptional(newPhone: String): Result<EditFlowResponseModel>

    suspend fun confirmEditPhone(code: String): Result<EditFlowResponseModel>

    suspend fun resendEditPhoneCode(): Result<Unit>

    suspend fun editEmail(email: String): Result<EditFlowResponseModel>

    suspend fun editEmailOptional(email: String): Result<EditFlowResponseModel>

    suspend fun confirmEditEmail(code: String): Result<EditFlowResponseModel>

    suspend fun resendEditEmailCode(): Result<Unit>

    /** The code sent to the account's email or phone at a sign-in. */
    suspend fun confirmLogin(code: String): Result<Unit>

    suspend fun resendLoginCode(): Result<Unit>

    /** The activation code sent to a new account. */
    suspend fun confirmRegistration(code: String): Result<Unit>

    suspend fun resendRegistrationCode(): Result<Unit>
}
