/*
 * Invoking this object runs the view model's feed fetch and returns the paged Result without
 * unwrapping it.
 */
package app.health.vm

import health.HealthEntry
import paging.ItemPage

internal class LoadFeed(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<ItemPage<HealthEntry>> {
        return viewModel.fetchFeed()
    }
}
