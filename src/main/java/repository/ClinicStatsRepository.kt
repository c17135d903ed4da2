package repository

import clinics.ClinicCallRequest
import io.reactivex.Flowable
import me.ondoc.patient.data.PatientEndpoints

/** Counts a call to a clinic on the server. */
class ClinicStatsRepository(private val endpoints: PatientEndpoints) : ClinicStatisticsRepository {
    override fun sendClinicCallStatistics(clinicId: Long): Flowable<Unit> =
        endpoints.sendClinicCallStatistics(clinicId, ClinicCallRequest(null)).toSingleDefault(Unit).toFlowable()
}
