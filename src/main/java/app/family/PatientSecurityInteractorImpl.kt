/*
 * Wraps the account endpoints for changing phone or email and for confirming login and
 * registration by code, returning each outcome as a Result. Each call goes through runApiCall,
 * runResponseCall or runEmptyResponseCall. Only the two confirm-edit calls then pass their result
 * through updateFamilyUserCache, which clears the cached family user held by FamilyRepository.
 */
package app.family

import logging.Loggable
import logging.createLogger
import logging.logError
import me.ondoc.patient.data.models.EditFlowResponseModel
import me.ondoc.patient.libs.network.users.data.UsersEndpoints
import network.runApiCall
import network.runEmptyResponseCall
import network.runResponseCall

class PatientSecurityInteractorImpl(
    private val usersEndpoints: UsersEndpoints,
    private val familyUserInteractor: FamilyRepository
) : PatientSecurityInteractor, Loggable by createLogger() {

    override suspend fun confirmEditPhone(code: String): Result<EditFlowResponseModel> {
        // On success the cached family user is removed before the confirmed result is returned; a
        // failed confirmation skips the cache.
        return runResponseCall { usersEndpoints.confirmChangePhone(code) }.updateFamilyUserCache()
    }

    override suspend fun resendEditPhoneCode(): Result<Unit> {
        return runEmptyResponseCall { usersEndpoints.resendCodeForNewPhoneVerification() }
    }

    override suspend fun resendEditEmailCode(): Result<Unit> {
        return runEmptyResponseCall { usersEndpoints.resendCodeForEmailVerification() }
    }

    override suspend fun editPhone(newPhone: String): Result<EditFlowResponseModel> {
        return runApiCall { usersEndpoints.changePhone(newPhone) }
    }

    override suspend fun editEmail(email: String): Result<EditFlowResponseModel> {
        return runApiCall { usersEndpoints.changeEmail(email) }
    }

    /**
     * Same endpoint and wrapper as editEmail, so both send an identical request.
     */
    override suspend fun editEmailOptional(email: String): Result<EditFlowResponseModel> {
        return runApiCall { usersEndpoints.changeEmail(email) }
    }

    override suspend fun confirmEditEmail(code: String): Result<EditFlowResponseModel> {
        return runResponseCall { usersEndpoints.confirmChangeEmail(code) }.updateFamilyUserCache()
    }

    /**
     * Same endpoint and wrapper as editPhone.
     */
    override suspend fun editPhoneOptional(newPhone: String): Result<EditFlowResponseModel> {
        return runApiCall { usersEndpoints.changePhone(newPhone) }
    }

    /**
     * Failures pass through untouched. On success, removeFamilyUser runs: if it returns a failed
     * Result, that failure is only logged and the success is kept. If it throws instead, the
     * success is replaced by that exception.
     */
    private suspend fun <T : Any> Result<T>.updateFamilyUserCache(): Result<T> {
        val parentFailure = exceptionOrNull()
        if (parentFailure != null) {
            return Result.failure(parentFailure)
        }
        // A failed cache update is only logged; the original result is still returned.
        return try {
            familyUserInteractor.removeFamilyUser().onFailure { error ->
                logError(loggerTag, error, "Failed to update cached family user info")
            }
            this
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Uses the empty-response wrapper, so success carries only Unit.
     */
    override suspend fun confirmLogin(code: String): Result<Unit> =
        runEmptyResponseCall { usersEndpoints.confirmLogin(code) }

    override suspend fun resendLoginCode(): Result<Unit> = runEmptyResponseCall { usersEndpoints.resendLoginCode() }

    override suspend fun confirmRegistration(code: String): Result<Unit> =
        runEmptyResponseCall { usersEndpoints.activateUserByCode(code) }

    override suspend fun resendRegistrationCode(): Result<Unit> =
        runEmptyResponseCall { usersEndpoints.resendRegistrationCode() }
}
