/*
 * Sends the device's current time zone and UTC offset to the server, saves the server's reply in
 * TimeZoneSettings, then emits that reply's id.
 */
package repository

import device.currentTimeZone
import io.reactivex.Flowable
import me.ondoc.data.models.response.TimeZoneServerResponseModel
import me.ondoc.patient.data.PatientEndpoints
import settings.TimeZoneSettings
import settings.getUtcOffset

fun updateTimeZone(endpoints: PatientEndpoints): Flowable<Long> {
    return endpoints.autoUpdateTimeZone(currentTimeZone(), getUtcOffset())
        .toFlowable()
        .doOnNext { saveTimeZone(it) }
        .map { it.id }
}

private fun saveTimeZone(model: TimeZoneServerResponseModel) {
    TimeZoneSettings.save(model)
}
