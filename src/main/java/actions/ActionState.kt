package actions

/** Where a request stands, imported here under this name. */
typealias ActionState = processing.LoadState
