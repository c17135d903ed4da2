package clinic

/** A doctor as the server names one. */
data class Doctor(val id: Long)
