package app.processing

/** The request processor, imported here under this package. */
typealias ActionProcessor = processing.ActionProcessor
