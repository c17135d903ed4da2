/*
 * Turns the view model's archive feed fetch into a callable object; invoking it returns that paged
 * Result unchanged.
 */
package app.health.vm

import health.HealthEntry
import paging.ItemPage

internal class LoadArchiveFeed(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<ItemPage<HealthEntry>> {
        return viewModel.fetchArchiveFeed()
    }
}
