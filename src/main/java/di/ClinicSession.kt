package di

/** The clinic network's session, imported here under this package. */
typealias ClinicSession = config.ClinicSession
