package app.directions

/** The medical direction, imported here under this package. */
typealias DirectionType = catalog.DirectionType
