package counters

/** A badge's text: the count, or 99+ above 99. */
fun formatCounter(count: Int): String = if (count > 99) "99+" else count.toString()
