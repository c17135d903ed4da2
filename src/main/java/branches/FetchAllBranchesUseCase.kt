package branches

/** A clinic's branches, as the doctor search's module names the use case (the view model's `FetchClinicIds`). */
typealias FetchAllBranchesUseCase = fetch.FetchClinicIds
