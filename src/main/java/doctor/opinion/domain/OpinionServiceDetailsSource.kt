/*
 * Declares a suspending fetch of the doctors for a given service id, wrapped in a Result.
 */
package doctor.opinion.domain

import doctors.Doctor

interface OpinionServiceDetailsSource {
    suspend fun fetchServiceDetails(serviceId: ServiceId): Result<List<Doctor>>
}
