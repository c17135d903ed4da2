package app.ui.util

/** The id/name pair that stands for none picked yet: -1L and no name. */
fun Defaults.getLongStringPair(): Pair<Long, String> = defaultLongStringPair
