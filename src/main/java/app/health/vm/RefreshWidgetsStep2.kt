package app.health.vm

import health.HealthWidget

internal class RefreshWidgetsStep2(
    private val viewModel: HealthViewModelImpl
) {
    /**
     * Calls the same fetch as LoadScreenDataStep2; the Result is returned unchanged.
     */
    suspend operator fun invoke(): Result<List<HealthWidget>> {
        val widgets = viewModel.fetchBeforeActualWidgets()
        return widgets
    }
}
