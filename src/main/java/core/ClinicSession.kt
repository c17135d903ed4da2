package core

import me.ondoc.platform.config.JsonConfig

/** The clinic network's settings, as the cabinet connect reads them. */
object ClinicSession {
    fun settings(): JsonConfig = config.ClinicSession.current()
}
