package app.user

import app.patient.PatientInteractor

/** What the signed-in user must do before using the app. */
sealed interface RequiredUserAction {
    data class SignAgreement(val agreementId: Long) : RequiredUserAction
    data object CompleteProfile : RequiredUserAction
    data object ResetPassword : RequiredUserAction
}

/** The first thing the user must do, null when nothing. */
fun interface GetRequiredUserAction {
    suspend operator fun invoke(): RequiredUserAction?
}

/** Read from the patient's profile: the password first, then the agreement, then the profile. */
class ProfileRequiredUserAction(private val patientInteractor: PatientInteractor) : GetRequiredUserAction {
    override suspend fun invoke(): RequiredUserAction? {
        val profile = patientInteractor.fetchPatientProfile()
        val agreementId = profile.agreementToSign
        return when {
            profile.isForcedPasswordChange -> RequiredUserAction.ResetPassword
            agreementId != null -> RequiredUserAction.SignAgreement(agreementId)
            !profile.isProfileCompleted -> RequiredUserAction.CompleteProfile
            else -> null
        }
    }
}
