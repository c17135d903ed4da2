package jr

/** Ends a call made for its side effect as a statement, whatever it returns. */
fun Any?.post() = Unit
