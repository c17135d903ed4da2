package app.common

/** Something that frees what it holds when destroyed, imported here under this package. */
typealias Destroyable = javax.security.auth.Destroyable
