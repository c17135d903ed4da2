/*
 * Returns fetchBelsaTra's Result directly; a successful value may be null.
 */
package app.health.vm

import opinion.OpinionDetails

/**
 * Пятый этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshOpinionDetails(): Result<OpinionDetails?> {
    return fetchBelsaTra.invoke()
}
