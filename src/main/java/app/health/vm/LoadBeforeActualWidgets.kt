package app.health.vm

import health.HealthWidget

internal class LoadBeforeActualWidgets(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Same fetch as RefreshBeforeActualWidgets; any failure stays inside the returned Result.
     */
    suspend operator fun invoke(): Result<List<HealthWidget>> {
        return viewModel.fetchBeforeActualWidgets()
    }
}
