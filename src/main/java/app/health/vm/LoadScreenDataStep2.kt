package app.health.vm

import health.HealthWidget

internal class LoadScreenDataStep2(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Same fetch as RefreshWidgetsStep2; any failure stays inside the returned Result.
     */
    suspend operator fun invoke(): Result<List<HealthWidget>> {
        val widgets = viewModel.fetchBeforeActualWidgets()
        return widgets
    }
}
