package ranking

/**
 * The key that orders ranked items: a smaller key comes first.
 */
interface SortKey : Comparable<SortKey>
