package events

/** The typed event source, as the code names it under this package. */
typealias Factory<T> = viewcontract.Factory<T>

/** The event receiver, as the code names it under this package. */
typealias EventHandler = viewcontract.EventHandler
