package doctor

import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import usecase.BaseUseCase

/** Makes the doctor one of the patient's favorites ([isFavorite]) or no longer one. */
interface UpdateDoctorFavoriteStatusUseCase {
    suspend operator fun invoke(doctorId: Long, isFavorite: Boolean): Result<Unit>
}

class UpdateDoctorFavoriteStatusUseCaseImpl(
    private val endpoints: DoctorSearchEndpoints,
) : BaseUseCase(), UpdateDoctorFavoriteStatusUseCase {
    override suspend fun invoke(doctorId: Long, isFavorite: Boolean): Result<Unit> = runRequest {
        if (isFavorite) endpoints.addFavoriteDoctor(doctorId) else endpoints.removeFavoriteDoctor(doctorId)
    }
}
