package app.health.vm

import health.ExaminationDetailsPresenter

internal class LoadGreetingWidgets(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Same fetch as RefreshGreetingWidgets; the Result is returned without unwrapping.
     */
    suspend operator fun invoke(): Result<ExaminationDetailsPresenter> {
        return viewModel.fetchGreetingWidgets()
    }
}
