package review

/** A row of a reviews list. */
sealed interface Review {
    data class ReviewItem(val id: Long) : Review
}
