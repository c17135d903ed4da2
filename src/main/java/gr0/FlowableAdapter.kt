package gr0

/** The request flows' adapter, imported here under this package. */
typealias FlowableAdapter = domain.FlowableAdapter
