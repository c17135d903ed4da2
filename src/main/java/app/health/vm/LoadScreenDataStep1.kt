package app.health.vm

import health.ExaminationDetailsPresenter

internal class LoadScreenDataStep1(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Same fetch as RefreshWidgetsStep1; the Result is returned without unwrapping.
     */
    suspend operator fun invoke(): Result<ExaminationDetailsPresenter> {
        val details = viewModel.fetchGreetingWidgets()
        return details
    }
}
