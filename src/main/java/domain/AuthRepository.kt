/*
 * Declares the account requests, from sign-in by password or code through terms acceptance to push
 * registration, freezing and logout. Each answers with an RxJava Flowable that the caller
 * subscribes to.
 */
package domain

import io.reactivex.Flowable
import me.ondoc.data.models.RxEmpty
import me.ondoc.data.models.TermsResponse
import me.ondoc.data.models.local.LocalResponseUserModel
import me.ondoc.data.models.response.AppStatusResponseModel
import me.ondoc.data.models.response.PatientAuthResponseModel
import terms.UserTerms

/** Signing in and out, registering, the terms and the device's registration for pushes. */
interface AuthRepository {
    fun getAppStatus(): Flowable<AppStatusResponseModel>

    fun login(login: String, password: String): Flowable<LocalResponseUserModel>

    fun authWithCode(login: String, code: String): Flowable<LocalResponseUserModel>

    fun confirm2fAuth(login: String, confirmationCode: String): Flowable<LocalResponseUserModel>

    /**
     * Answers only Unit, so completion or an error is all a caller learns.
     */
    fun sendLoginCode(login: String): Flowable<Unit>

    fun registerUser(login: String): Flowable<PatientAuthResponseModel>

    fun confirmPassword(userId: Long, password: String): Flowable<RxEmpty>

    fun getUserTerms(): Flowable<UserTerms>

    fun getNotAcceptedTerms(): Flowable<TermsResponse>

    fun acceptTerms(userId: Long, termsId: Long): Flowable<Long>

    /**
     * Only the token and identifier are required; the project id and release time may be null.
     */
    fun registerDevice(token: String, identifier: String, firebaseProjectId: String?, appReleasedAt: String?): Flowable<Unit>

    fun freeze(type: String, reason: String?): Flowable<Unit>

    fun logout(): Flowable<Unit>
}
