package reviewdata

/** A review as the server gives it. */
data class ReviewData(val id: Long)
