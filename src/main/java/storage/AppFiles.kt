package storage

/** The app's files, imported here under these names. */
typealias AppFiles = utils.AppFiles

typealias FileStorage = utils.AppFiles
