package storage

/** The app's key-value storage (DataStore). */
interface DsStorage
