package app.health.vm

import health.HealthWidget

internal class RefreshBeforeActualWidgets(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Calls the same fetch as LoadBeforeActualWidgets; the Result is returned unchanged.
     */
    suspend operator fun invoke(): Result<List<HealthWidget>> {
        return viewModel.fetchBeforeActualWidgets()
    }
}
