package paging

/** A page of [items] a list loaded: its first page, or a [Next] one appended after those before. */
sealed interface Page<T> {
    val items: List<T>

    data class First<T>(override val items: List<T>) : Page<T>

    data class Next<T>(override val items: List<T>) : Page<T>
}
