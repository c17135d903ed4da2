package userdata

/** The signed-in user's id, imported here under this package. */
typealias UserIdProvider = session.UserIdProvider
