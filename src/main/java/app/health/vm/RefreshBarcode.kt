/*
 * Returns fetchBarcode's Result directly; its success value may be null.
 */
package app.health.vm

import examination.ExaminationDetailsPresenter

/**
 * Четвертый этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshBarcode(): Result<ExaminationDetailsPresenter?> {
    return fetchBarcode.invoke()
}
