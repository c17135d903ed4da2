package app.common2

object EmptyHolder {
    /**
     * The first two components are typed Nothing?, so only null fits them.
     */
    val EMPTY = Triple(null, null, "")
}
