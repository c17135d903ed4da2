package og0

/** The signed-in user id, imported here under this package. */
typealias UserIdProvider = session.UserIdProvider
