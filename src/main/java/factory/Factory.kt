package factory

/** What hands out values as they change, imported here under this package. */
typealias Factory<T> = payment.Factory<T>
