/*
 * Decides whether a monitoring log request can be processed. A request passes only with a
 * non-blank request id and device id, plus from and to dates that are present and do not parse to
 * the Unix epoch at UTC. The epoch value is rebuilt by parsing a fixed string on every check.
 * hasTimestamp applies the same epoch comparison to a stored entity.
 */
package monitoring.validation

import app.core.DateUtils
import cloud.mindbox.mobile_sdk.monitoring.data.room.entities.MonitoringEntity
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import request.LogRequest

class LogRequestValidator {

    /**
     * The && chain short-circuits, so a blank id returns false before any date is parsed. For
     * example, requestId "abc" with a blank deviceId fails without touching from or to.
     */
    fun isValid(logRequest: LogRequest): Boolean =
        hasRequestId(logRequest) && hasDeviceId(logRequest) && hasValidFrom(logRequest) && hasValidTo(logRequest)

    // Dates that resolve to the Unix epoch are treated as missing.
    fun hasTimestamp(monitoringEntity: MonitoringEntity): Boolean =
        LocalDateTime.parse("1970-01-01T00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            .atZone(ZoneOffset.UTC) != DateUtils.parseTimestamp(monitoringEntity.c())

    /**
     * The blank check runs first, so DateUtils.parse only receives a non-blank string.
     */
    private fun hasValidTo(logRequest: LogRequest): Boolean =
        !logRequest.to.isNullOrBlank() &&
            LocalDateTime.parse("1970-01-01T00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
                .atZone(ZoneOffset.UTC) != DateUtils.parse(logRequest.to)

    /**
     * Mirrors hasValidTo; nothing here checks that from comes before to.
     */
    private fun hasValidFrom(logRequest: LogRequest): Boolean =
        !logRequest.from.isNullOrBlank() &&
            LocalDateTime.parse("1970-01-01T00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
                .atZone(ZoneOffset.UTC) != DateUtils.parse(logRequest.from)

    private fun hasRequestId(logRequest: LogRequest): Boolean =
        !logRequest.requestId.isNullOrBlank()

    private fun hasDeviceId(logRequest: LogRequest): Boolean =
        !logRequest.deviceId.isNullOrBlank()
}
