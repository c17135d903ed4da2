package repository

import io.reactivex.Flowable
import me.ondoc.data.models.TermsResponse
import me.ondoc.data.models.response.AppStatusResponseModel
import me.ondoc.data.models.local.LocalResponseUserModel
import terms.TermsModel

/**
 * The app's use cases that presenters call.
 */
interface AppRouter : MedicalNotesUsecases, CommentsUsecases, AnalysisUseCases, ReviewUseCases, ConsultationUseCases, ExaminationUseCases, VaccinationUseCases, MedicineUseCases, MedRecordUseCases, PelneZaUseCases, NoteUseCases, PromoCodeUseCases, TreatmentPlanUseCases, usecases.ProgramUsecases, InsuranceUseCases {
    /** The server's endpoints the doctors' use cases call. */
    val endpoints: me.ondoc.patient.data.PatientEndpoints

    /** The doctor search's endpoints (a doctor marked a favorite or no longer). */
    val doctorSearchEndpoints: me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints

    /** The server's word on this version of the app. */
    fun getAppStatus(): Flowable<AppStatusResponseModel>

    /** Ends the session on the server and drops it here. */
    fun logout(): Flowable<Unit>

    /** Signs in with a password; the answer holds the session, or the server's refusal. */
    fun signIn(login: String, password: String): Flowable<LocalResponseUserModel>

    /** Sends a one-time code to [login] (a phone or an email); a new code replaces the last. */
    fun sendLoginCode(login: String): Flowable<Unit>

    /** Signs in, or registers, with the one-time code sent to [login]. */
    fun confirmLoginCode(login: String, code: String): Flowable<LocalResponseUserModel>

    /** Registers [login]; the answer holds the new user's session, which waits for activation. */
    fun registerUser(login: String): Flowable<LocalResponseUserModel>

    /** Sends the signed-in user's activation code again. */
    fun resendRegistrationCode(): Flowable<Unit>

    /** Sends a code to [login] that signs in once to set a new password. */
    fun restorePassword(login: String): Flowable<Unit>

    fun changePassword(userId: Long, newPassword: String): Flowable<Unit>

    /** Reloads the signed-in user from the server into the local store. */
    fun loadAll(): Flowable<Unit>

    fun getNotAcceptedTerms(): Flowable<TermsResponse>

    fun getUserTerms(): Flowable<TermsModel>

    /** Registers the user of the state-services account that sent back [code]. */
    fun registerWithEsia(code: String): Flowable<LocalResponseUserModel>

    /** Accepts the agreement version [code]. */
    fun acceptTerms(code: String): Flowable<Unit>
}
