package lazyinit

/** Makes lazy values: each is computed on its first read, once, and kept. */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
