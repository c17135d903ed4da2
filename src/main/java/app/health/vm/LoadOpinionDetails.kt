/*
 * Invoking this object returns the Result of the view model's fetchBelsaTra call, typed as opinion
 * details.
 */
package app.health.vm

import opinion.OpinionDetails

internal class LoadOpinionDetails(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<OpinionDetails> {
        return viewModel.fetchBelsaTra()
    }
}
