package app.user

/** The signed-in user's ID store, imported here under this name. */
typealias UserIdProvider = session.UserIdProvider
