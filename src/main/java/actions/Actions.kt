package actions

/** Ready-made actions. */
object Actions {
    /** Does nothing. */
    val EMPTY: () -> Unit = {}
}
