/*
 * Declares the contract for an abstract MVI view model of the reviews screen. It holds the intent,
 * effect and navigation types that parameterise `MviViewModel`, and a subclass supplies the
 * behavior.
 */
package reviews.mvi

import mvi.MviViewModel
import paging.Page
import review.Review
import reviewdata.ReviewData

internal abstract class ReviewsViewModel(
    initialState: ReviewsState,
) : MviViewModel<
        ReviewsState,
        ReviewsViewModel.ReviewsIntent,
        ReviewsViewModel.ReviewsEffect,
        ReviewsViewModel.ReviewNavigation,
        >(initialState) {

    sealed interface ReviewsIntent {

        /**
         * Load outcomes are fed back as intents. A first page may be any `Page`, while a next-page
         * result accepts only `Page.Next`.
         */
        sealed interface ReviewsResult : ReviewsIntent {
            data class FirstPageSuccess(val reviews: Page<ReviewData>) : ReviewsResult
            data class NextPageSuccess(val reviews: Page.Next<ReviewData>) : ReviewsResult
            data class Failure(val cause: String) : ReviewsResult
        }

        /**
         * User input arrives through these intents, next to the load results.
         */
        sealed interface UserAction : ReviewsIntent {
            data class OnReviewClicked(val review: Review.ReviewItem) : UserAction
            data object OnRetryClicked : UserAction
            data object OnBottomListReached : UserAction
            data object OnBackClicked : UserAction
        }
    }

    /**
     * A general error carries its cause as text.
     */
    sealed interface ReviewsEffect {
        data class ShowGeneralError(val cause: String) : ReviewsEffect
    }

    /**
     * Opening review details carries the clicked item.
     */
    sealed interface ReviewNavigation {
        data class ShowReviewDetails(val review: Review.ReviewItem) : ReviewNavigation
    }
}
