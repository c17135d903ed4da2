package errorhandling

/** The request processor, imported here under this package. */
typealias ActionProcessor = processing.ActionProcessor
