package branezo

import me.ondoc.platform.config.JsonConfig
import config.ClinicSession

/** The clinic's configuration, which the PIN offer reads for the profile it requires. */
internal val jsonConfig: JsonConfig get() = ClinicSession.current()
