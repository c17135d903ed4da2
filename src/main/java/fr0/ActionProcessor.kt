package fr0

/** The request processor, imported here under this package. */
typealias ActionProcessor = processing.ActionProcessor
