/*
 * Invoking this object runs the view model's activated-programs fetch and returns its Result, a
 * list of insurance certificates, unchanged.
 */
package app.health.vm

import insurance.InsuranceCertificate

internal class LoadInsuranceActivatedPrograms(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<List<InsuranceCertificate>> {
        return viewModel.fetchInsuranceActivatedPrograms()
    }
}
