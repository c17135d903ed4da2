package repository

import io.reactivex.Flowable
import java.util.TimeZone
import me.ondoc.data.models.response.CurrentUserTimeZoneResponseModel
import me.ondoc.data.models.response.TimeZoneServerResponseModel
import me.ondoc.patient.data.PatientEndpoints

/** The patient's time zone on the server. */
class TimeZoneRepository(private val endpoints: PatientEndpoints) : TimeZoneUseCases {

    override fun getCurrentTimeZone(): Flowable<CurrentUserTimeZoneResponseModel> = endpoints.getTimeZone().toFlowable()

    /** The id of the patient's zone among the server's zones (its entry of the same server name). */
    override fun getCurrentTimeZoneId(): Flowable<Long> = getCurrentTimeZone().flatMap { current ->
        searchTimeZone(current.name, null, null).flatMapIterable { zones -> zones.filter { it.serverName == current.serverName }.take(1) }
    }.map { it.id }

    override fun searchTimeZone(timeZoneName: String?, latitude: Double?, longitude: Double?): Flowable<List<TimeZoneServerResponseModel>> =
        endpoints.searchTimeZones(timeZoneName, latitude, longitude).toFlowable()

    /** With [isAuto] the zone follows the device's, whatever [timeZoneName] says. */
    override fun setTimeZone(isAuto: Boolean, timeZoneName: String): Flowable<CurrentUserTimeZoneResponseModel> =
        (if (isAuto) endpoints.setAutoTimeZone(true, TimeZone.getDefault().id) else endpoints.updateTimeZone(timeZoneName)).toFlowable()
}
