/*
 * Fetches a found doctor's profile by id from the doctor search endpoints, passing the call
 * through the base use case's safeCall and returning the Result it gives.
 */
package doctors

import me.ondoc.patient.libs.network.doctorsearch.data.DoctorProfileModel
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import usecase.BaseUseCase

/** A found doctor's profile: experience, description, rating, clinics. */
interface FetchDoctorDetailsUseCase {
    suspend operator fun invoke(doctorId: Long): Result<DoctorProfileModel>
}

class FetchDoctorDetailsUseCaseImpl(private val endpoints: DoctorSearchEndpoints) : FetchDoctorDetailsUseCase, BaseUseCase() {
    override suspend fun invoke(doctorId: Long): Result<DoctorProfileModel> = safeCall { endpoints.getDoctorProfile(doctorId) }
}
