package app.health.vm

import opinion.OpinionDetails

/**
 * Пятый этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshWidgetsStep5(): Result<OpinionDetails?> {
    // Success may carry null, which is distinct from a failed Result.
    return fetchBelsaTra.invoke()
}
