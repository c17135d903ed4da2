package gu

/** The time step's result launcher, imported here under this package. */
internal typealias ResultLauncher = mvi.ResultLauncher
