package app.actions

/** The app's request processor, imported here under this package. */
typealias ActionProcessor = processing.ActionProcessor
