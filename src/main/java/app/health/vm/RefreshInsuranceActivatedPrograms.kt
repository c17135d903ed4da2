/*
 * Returns fetchInsuranceActivatedPrograms' Result directly, carrying a list of insurance
 * certificates on success.
 */
package app.health.vm

import insurance.InsuranceCertificate

/**
 * Седьмой этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshInsuranceActivatedPrograms(): Result<List<InsuranceCertificate>> {
    return fetchInsuranceActivatedPrograms.invoke()
}
