package reactive

/** The request flow adapter, imported here under this package. */
typealias FlowableAdapter = domain.FlowableAdapter
