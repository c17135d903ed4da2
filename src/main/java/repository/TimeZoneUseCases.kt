package repository

import io.reactivex.Flowable
import me.ondoc.data.models.response.CurrentUserTimeZoneResponseModel
import me.ondoc.data.models.response.TimeZoneServerResponseModel

/** The patient's time zone on the server: read, searched, set by hand or to follow the device. */
interface TimeZoneUseCases {
    fun getCurrentTimeZone(): Flowable<CurrentUserTimeZoneResponseModel>

    fun getCurrentTimeZoneId(): Flowable<Long>

    fun searchTimeZone(timeZoneName: String?, latitude: Double?, longitude: Double?): Flowable<List<TimeZoneServerResponseModel>>

    fun setTimeZone(isAuto: Boolean, timeZoneName: String): Flowable<CurrentUserTimeZoneResponseModel>
}
