package mappers

import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/** A slot's time as shown, hours and minutes ("2026-12-16T10:00:00+03:00" and "10:00:00" give "10:00"). */
fun formatTime(time: String): String {
    val parsed = runCatching { OffsetDateTime.parse(time).toLocalTime() }.getOrNull()
        ?: runCatching { LocalTime.parse(time) }.getOrNull()
        ?: return time
    return parsed.format(DateTimeFormatter.ofPattern("HH:mm"))
}
