package domain

/** The server's counters, imported here under this package. */
typealias CountersInteractor = counters.CountersInteractor
