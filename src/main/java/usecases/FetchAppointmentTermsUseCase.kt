package usecases

import clinic.ClinicTermsFetcher
import terms.UnacceptedTerms

/** The clinic's terms of an appointment with the doctor, to accept on the summary; null when there are none. */
class FetchAppointmentTermsUseCase(private val clinicTerms: ClinicTermsFetcher) {
    suspend fun fetch(clinicId: Long, doctorId: Long?): Result<UnacceptedTerms?> =
        clinicTerms.fetch(clinicId).map { text -> text.takeIf { it.isNotBlank() }?.let(::UnacceptedTerms) }
}
