/*
 * Returns fetchPersonalDoctor's Result directly; success may hold a null doctor.
 */
package app.health.vm

import doctor.PersonalDoctor

/**
 * Шестой этап подзагрузки
 */
private suspend fun HealthViewModelImpl.refreshPersonalDoctor(): Result<PersonalDoctor?> {
    return fetchPersonalDoctor.invoke()
}
