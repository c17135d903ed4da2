package app.health.vm

import health.ExaminationDetailsPresenter

internal class RefreshGreetingWidgets(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Calls the same fetch as LoadGreetingWidgets; the Result is returned unchanged.
     */
    suspend operator fun invoke(): Result<ExaminationDetailsPresenter> {
        return viewModel.fetchGreetingWidgets()
    }
}
