package appstorage

import storage.DsStorage

/** This app's key-value storage. */
object AppDsStorage : DsStorage
