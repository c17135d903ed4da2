package app

/** The clinic network's settings, imported here under this package. */
typealias ClinicSession = config.ClinicSession
