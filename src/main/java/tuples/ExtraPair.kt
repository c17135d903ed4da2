package tuples

/** Two values, as the repositories name them under this package. */
typealias ExtraPair<A, B> = Pair<A, B>

object ExtraPairs {
    fun <A, B> of(first: A, second: B): ExtraPair<A, B> = Pair(first, second)
}
