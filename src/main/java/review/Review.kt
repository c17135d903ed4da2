package review

/** A row of a reviews list. */
sealed interface Review {
    data class ReviewItem(
        val id: Long,
        val author: String?,
        val date: String?,
        val marks: List<Int>,
        val isRecommend: Boolean?,
        val comment: String?,
    ) : Review
}
