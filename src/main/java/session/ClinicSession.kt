package session

/** The clinic session, imported here under this package. */
typealias ClinicSession = config.ClinicSession
