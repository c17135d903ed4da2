package branches

import fetch.FetchClinicIds
import xi0.Clinic

/** The branches of [branch]'s clinic group that keep their own medical card system (EMC). */
interface FetchAllEmcBranchesUseCase {
    suspend operator fun invoke(branch: Clinic): Result<List<Clinic>>
}

class FetchAllEmcBranchesUseCaseImpl(private val fetchClinicIds: FetchClinicIds) : FetchAllEmcBranchesUseCase {
    override suspend fun invoke(branch: Clinic): Result<List<Clinic>> =
        fetchClinicIds(branch.id).map { branches -> branches.filter { it.settings?.isEmc == true } }
}
