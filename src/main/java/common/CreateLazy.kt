package common

/** A value computed on first use, once, safely across threads. */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)
