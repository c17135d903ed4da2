package asyncstorage

/** The app's asynchronous key-value storage under the name the facade takes it. */
typealias ChestAsync = storage.DsStorage
