package app.health.vm

import health.ExaminationDetailsPresenter

internal class RefreshWidgetsStep1(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Calls the same fetch as LoadScreenDataStep1; the Result is returned unchanged.
     */
    suspend operator fun invoke(): Result<ExaminationDetailsPresenter> {
        val details = viewModel.fetchGreetingWidgets()
        return details
    }
}
