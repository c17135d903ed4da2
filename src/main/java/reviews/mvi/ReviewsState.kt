/*
 * Models the reviews screen as either an error or a list of reviews.
 */
package reviews.mvi

import review.Review

internal sealed class ReviewsState {
    data object Error : ReviewsState()
    data class ScreenShown(
        val reviews: List<Review>,
    ) : ReviewsState()
}
