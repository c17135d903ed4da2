package app.common2

object EmptyHolder {
    /**
     * The first two components are typed Nothing?, so only null fits them.
     */
    val EMPTY = Triple(null, null, "")

    /** An empty place: no coordinates (0, 0) and no address. */
    fun getEmpty(): Triple<Double, Double, String> = Triple(0.0, 0.0, "")
}
