package app.components

/** The app's shared components, imported here under this package. */
typealias ComponentsHolder = di.ComponentsHolder
