/*
 * Asks the server for a clinic's specializations of one consultation type and maps how many came
 * back onto one of three outcomes. The outcome, or a failure, comes back in a Result built by the
 * base use case's safeCall.
 */
package i20

import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** Whether a clinic books one specialization for the type (found), several (empty: the user picks) or none. */
interface SpecializationsChecker {
    suspend fun check(clinicId: Long, consultationType: AppointmentType): Result<Outcome>

    sealed interface Outcome {
        data class Found(val specialization: String, val consultationType: AppointmentType) : Outcome

        data object Empty : Outcome

        data object NoSpecializations : Outcome
    }
}

class SpecializationsCheckerImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), SpecializationsChecker {
    override suspend fun check(clinicId: Long, consultationType: AppointmentType): Result<SpecializationsChecker.Outcome> =
        safeCall {
            val specializations = endpoints.getClinicSpecializations(clinicId, consultationType.toKey())
            // Two or more give Empty, which leaves the choice to the user.
            when (specializations.size) {
                // No specializations means the clinic books none of this type.
                0 -> SpecializationsChecker.Outcome.NoSpecializations
                // Exactly one: a list holding one alias gives Found with that alias and the type
                // that was asked.
                1 -> SpecializationsChecker.Outcome.Found(specializations.single(), consultationType)
                else -> SpecializationsChecker.Outcome.Empty
            }
        }
}
