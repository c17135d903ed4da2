package location

/** The clinic search's city before one is picked: none (-1), all cities. */
fun defaultSearchCity(): Pair<Long, String> = -1L to ""
