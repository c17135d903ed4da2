package reviewdata

/** A review as the server gives it: its author, date, marks from 1 to 5, recommendation and comment. */
data class ReviewData(
    val id: Long,
    val author: String?,
    val date: String?,
    val attitudeMark: Int?,
    val questionsMark: Int?,
    val understandMark: Int?,
    val isRecommend: Boolean?,
    val comment: String?,
)
