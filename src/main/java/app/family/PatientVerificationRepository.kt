package app.family

import model.PatientProfile
import model.PatientVerification

/**
 * Declares patient verification and profile operations. Each suspend call reports success or
 * failure through a Result that wraps a PatientProfile.
 */
interface PatientVerificationRepository {
    suspend fun verifyPatient(patientVerification: PatientVerification): Result<PatientProfile>

    suspend fun fetchPatientProfile(): Result<PatientProfile>

    suspend fun confirmPatientProfile(): Result<PatientProfile>

    suspend fun refreshPatientProfile(): Result<PatientProfile>
}
