package logging

/** A debug line under [tag]. */
fun Logger.debug(tag: String, message: String) = d(tag, message)
