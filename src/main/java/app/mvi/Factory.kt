package app.mvi

/** The source of a screen's last event, imported here under this package. */
typealias Factory<T> = viewcontract.Factory<T>
