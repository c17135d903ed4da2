/*
 * Delegates loading a clinic's campaign list, paired with an integer, to the view model.
 */
package app.synetec

import marketing.Campaign

suspend fun MarketingInfoLoader(
    viewModel: SyneTecViewModel,
    clinicId: Long
): Result<Pair<List<Campaign>, Int>> =
    viewModel.loadMarketingInfoFor(clinicId = clinicId)
