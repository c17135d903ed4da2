package persistence

/** The app's key-value settings, imported here under this package. */
typealias KeyValueStorage = storage.KeyValueStorage
