package app.storage

/** The key-value storage, imported here under this name. */
typealias KeyValueStorage = storage.KeyValueStorage
