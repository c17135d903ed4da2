package datetime

import java.time.LocalTime
import java.util.Locale

/** The intake editors' time: the moment now, and an hour or minute as two digits. */
object TimeUtils {
    fun now(): LocalTime = LocalTime.now().withSecond(0).withNano(0)

    fun formatTimeUnit(value: Int): String = String.format(Locale.US, "%02d", value)
}
