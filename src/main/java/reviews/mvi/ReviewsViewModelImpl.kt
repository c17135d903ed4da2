/*
 * Loads the reviews through the endpoints, and every answer and user action goes back in through
 * dispatch, which updates the state or emits an effect or a navigation event. The loading and
 * lastPageReached flags gate load. Only one request runs at a time, and none is sent after a page
 * came back empty. Each request's offset is the number of rows already shown, so offset 0 always
 * means a fresh first page.
 */
package reviews.mvi

import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.ReviewsEndpoints
import paging.Page
import review.Review
import reviewdata.ReviewData
import reviews.mvi.ReviewsViewModel.ReviewsIntent.ReviewsResult
import reviews.mvi.ReviewsViewModel.ReviewsIntent.UserAction

/**
 * [doctorId]'s reviews, a page at a time: the first on start and on retry, the next when the list's
 * bottom is reached, until a page comes back empty.
 */
internal class ReviewsViewModelImpl(
    private val doctorId: Long,
    private val reviewsEndpoints: ReviewsEndpoints,
    private val navigator: Navigator<Destination>,
) : ReviewsViewModel(ReviewsState.ScreenShown(emptyList())) {

    /**
     * With extraBufferCapacity 16, tryEmit can return without suspending while collectors lag by
     * up to 16 values; with no collector at all the emitted value is dropped.
     */
    private val mutableEffects = MutableSharedFlow<ReviewsEffect>(extraBufferCapacity = 16)
    val effects: SharedFlow<ReviewsEffect> = mutableEffects

    private val mutableNavigation = MutableSharedFlow<ReviewNavigation>(extraBufferCapacity = 16)
    val navigation: SharedFlow<ReviewNavigation> = mutableNavigation

    /**
     * Set by load before the request starts; cleared by show on success and by the Failure branch
     * on error.
     */
    private var loading = false
    /**
     * Nothing shown here resets it, so once a page comes back empty, retry and bottom-reached
     * calls do nothing.
     */
    private var lastPageReached = false

    init {
        load(0)
    }

    private fun load(offset: Int) {
        // This guard also drops a bottom-reached event that arrives while a page is still loading.
        if (loading || lastPageReached) return
        loading = true
        viewModelScope.launch {
            // Offset 0 is reported as a first page, which show puts in place of the current rows;
            // any other offset is reported as a next page appended to them. Any exception becomes
            // a Failure carrying its message, or an empty text when it has none.
            runCatching { reviewsEndpoints.getDoctorReviews(doctorId, offset) }
                .onSuccess { dispatch(if (offset == 0) ReviewsResult.FirstPageSuccess(Page.First(it)) else ReviewsResult.NextPageSuccess(Page.Next(it))) }
                .onFailure { dispatch(ReviewsResult.Failure(it.message.orEmpty())) }
        }
    }

    /**
     * Empty while the state is Error, so a retry from the error screen asks for offset 0 again.
     */
    private val shown: List<Review> get() = (state.value as? ReviewsState.ScreenShown)?.reviews.orEmpty()

    fun dispatch(intent: ReviewsIntent) {
        when (intent) {
            is ReviewsResult.FirstPageSuccess -> show(emptyList(), intent.reviews.items)
            is ReviewsResult.NextPageSuccess -> show(shown, intent.reviews.items)
            is ReviewsResult.Failure -> {
                loading = false
                // The error screen replaces the list only when no rows are shown; otherwise the
                // rows stay and only the error effect is emitted.
                if (shown.isEmpty()) mutableState.value = ReviewsState.Error
                mutableEffects.tryEmit(ReviewsEffect.ShowGeneralError(intent.cause))
            }
            is UserAction.OnReviewClicked -> mutableNavigation.tryEmit(ReviewNavigation.ShowReviewDetails(intent.review))
            // For example, 20 rows shown gives offset 20, and no rows gives offset 0, which
            // reloads the first page.
            UserAction.OnRetryClicked -> load(shown.size)
            UserAction.OnBottomListReached -> load(shown.size)
            UserAction.OnBackClicked -> navigator.navigateBack()
        }
    }

    private fun show(before: List<Review>, page: List<ReviewData>) {
        loading = false
        // For example, after 40 rows an empty answer sets the flag, and load sends no further
        // requests.
        lastPageReached = page.isEmpty()
        mutableState.value = ReviewsState.ScreenShown(before + page.map {
            // Marks keep the non-null ones in attitude, questions, understanding order, so a
            // review missing one mark has a two-entry list.
            Review.ReviewItem(it.id, it.author, it.date, listOfNotNull(it.attitudeMark, it.questionsMark, it.understandMark), it.isRecommend, it.comment)
        })
    }
}
