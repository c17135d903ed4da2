/*
 * Declares sending call statistics for one clinic id.
 */
package repository

import io.reactivex.Flowable

interface ClinicStatisticsRepository {
    fun sendClinicCallStatistics(clinicId: Long): Flowable<Unit>
}
