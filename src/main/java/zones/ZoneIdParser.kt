package zones

import java.time.ZoneId

/** Reads a time zone name; null when the name is no zone. */
object ZoneIdParser {
    fun parse(name: String): ZoneId? = runCatching { ZoneId.of(name) }.getOrNull()
}
