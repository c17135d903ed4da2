package clinicusecase

import app.clinic.domain.FetchClinic
import me.ondoc.patient.libs.network.data.models.ClinicModel

/** A clinic's profile by its id, for a booking started from it. */
class FetchClinicUseCase(private val fetchClinic: FetchClinic) {
    suspend fun fetchClinic(clinicId: Long): Result<ClinicModel> = fetchClinic.invoke(clinicId)
}
