/*
 * Produces a clinic result, reusing an already loaded clinic when given, otherwise fetching it by
 * id.
 */
package app.synetec

import clinics.ClinicModel
import results.asResult

suspend fun ClinicDetailsLoader(
    clinic: ClinicModel?,
    viewModel: SyneTecViewModel,
    clinicId: Long
): Result<ClinicModel> =
    if (clinic != null) {
        // When a clinic is passed, no fetch happens and clinicId is ignored.
        clinic.asResult()
    } else {
        // Only reached for a null clinic; failures come back inside the Result.
        viewModel.clinicRepository.fetchClinic(clinicId = clinicId)
    }
