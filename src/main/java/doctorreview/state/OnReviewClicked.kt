/*
 * Review submission action, in which each mark and the recommendation flag may be null.
 */
package doctorreview.state

data class OnReviewClicked(
    val attitudeMark: Int?,
    val questionsMark: Int?,
    val understandMark: Int?,
    val isRecommend: Boolean?,
    val comment: String,
) : DoctorReviewStore.Action
