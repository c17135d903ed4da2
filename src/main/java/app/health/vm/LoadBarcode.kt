/*
 * Invoking this object runs the view model's barcode fetch and returns its Result.
 */
package app.health.vm

import barcode.Barcode

internal class LoadBarcode(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<Barcode> {
        return viewModel.fetchBarcode()
    }
}
