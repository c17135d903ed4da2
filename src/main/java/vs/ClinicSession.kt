package vs

/** The clinic network's session, imported here under this package. */
typealias ClinicSession = config.ClinicSession

/** Whether the app offers house calls (DraneLio): its configuration names no such feature, so it does not. */
fun isDraneLioAvailable(): Boolean = false
