package usecase

import fetch.FetchClinicIds
import xi0.Clinic

/** The clinics of a clinic's group, for the clinic selection. */
class FetchAllBranchesUseCase(private val fetchClinicIds: FetchClinicIds) {
    suspend fun execute(clinicId: Long): Result<List<Clinic>> = fetchClinicIds(clinicId)
}
