package booking.core

import doctor.opinion.domain.ClinicGroupId

/** The clinic group's terms that the patient accepts before a request. */
interface TermsInteractor {
    suspend fun acceptTerms(clinicGroupId: ClinicGroupId): Result<Unit>

    /** The terms' HTML, or null when nothing is left to accept. */
    suspend fun getUnacceptedTerms(clinicGroupId: ClinicGroupId): Result<String?>
}

/** The second opinion's terms. */
typealias BelsaTraTermsInteractor = TermsInteractor
