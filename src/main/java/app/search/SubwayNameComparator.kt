/*
 * Orders subway pairs by their name string alone.
 */
package app.search

class SubwayNameComparator : Comparator<Pair<Long, String>> {
    override fun compare(o1: Pair<Long, String>, o2: Pair<Long, String>): Int =
        compareValues(o1.second, o2.second)
}
