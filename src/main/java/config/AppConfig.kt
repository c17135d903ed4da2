package config

/** The app's kept settings, imported here under this name. */
typealias AppConfig = storage.KeyValueStorage
