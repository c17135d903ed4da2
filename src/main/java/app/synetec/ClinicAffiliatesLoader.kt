/*
 * Fetches affiliate clinics for one clinic id through the view model's interactor, always passing
 * the fixed arguments 0 and 4.
 */
package app.synetec

import clinics.ClinicModel

suspend fun ClinicAffiliatesLoader(viewModel: SyneTecViewModel, clinicId: Long): Result<List<ClinicModel>> =
    viewModel.clinicAffiliatesInteractor.fetchClinicAffiliates(clinicId, 0, 4)
