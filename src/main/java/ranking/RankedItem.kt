/*
 * Sorts by sort key, and among items with equal keys places primary ones first.
 */
package ranking

abstract class RankedItem : Comparable<RankedItem> {

    abstract fun getSortKey(): SortKey

    abstract fun isPrimary(): Boolean

    override fun compareTo(other: RankedItem): Int {
        val keyComparison = getSortKey().compareTo(other.getSortKey())
        return if (keyComparison == 0) other.isPrimary().compareTo(isPrimary()) else keyComparison
    }

}
