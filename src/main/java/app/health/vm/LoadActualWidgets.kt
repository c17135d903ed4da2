/*
 * Exposes the view model's actual-widget fetch as a suspend call that returns its Result
 * unchanged.
 */
package app.health.vm

import health.HealthWidget

internal class LoadActualWidgets(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<List<HealthWidget>> {
        return viewModel.fetchActualWidgets()
    }
}
