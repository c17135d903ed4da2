/*
 * Loads current health widgets by returning fetchActualWidgets' Result unchanged.
 */
package app.health.vm

import widgets.HealthWidget

/**
 * Третий этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshActualWidgets(): Result<List<HealthWidget>> {
    return fetchActualWidgets.invoke()
}
