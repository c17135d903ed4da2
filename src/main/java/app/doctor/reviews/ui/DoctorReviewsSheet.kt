/*
 * Shows a doctor's reviews in a bottom sheet driven by the reviews view model. The view model's
 * state chooses between a retry button and the review list. Its general-error effects become a
 * line of text, and taps and reaching the list's end go back as UserAction dispatches. ReviewRow
 * draws one review item; list entries of any other kind draw nothing.
 */
package app.doctor.reviews.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import review.Review
import reviews.mvi.ReviewsState
import reviews.mvi.ReviewsViewModel.ReviewsEffect
import reviews.mvi.ReviewsViewModel.ReviewsIntent.UserAction
import reviews.mvi.ReviewsViewModelImpl

/**
 * [args]' doctor's reviews in the bottom sheet of [sheetState]: each with its author, date, marks,
 * recommendation and comment; the next page loads when the list's end shows.
 */
@Composable
internal fun DoctorReviewsSheet(args: Destination.DoctorReviews, sheetState: SheetState) {
    // The key is the args' text, so sheets whose args print the same share a view model and others
    // get their own. The doctor id is the view model's parameter.
    val viewModel = koinViewModel<ReviewsViewModelImpl>(key = args.toString()) { parametersOf(args.doctorId) }
    val state by viewModel.state.collectAsState()
    // The error lives in this composable, not in the view model. It survives recomposition and is
    // cleared only by the retry button.
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        // Only ShowGeneralError effects are handled here; every other effect is ignored by this
        // sheet.
        viewModel.effects.collect { if (it is ReviewsEffect.ShowGeneralError) error = it.cause }
    }
    // No review details screen exists: ShowReviewDetails goes to no destination.
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.doctor_reviews_title))
        error?.let { Text(stringResource(R.string.doctor_review_error, it)) }
        when (val shown = state) {
            // Retry clears the shown error first, so after a failed retry a message appears only
            // if a new effect arrives.
            ReviewsState.Error -> TextButton(onClick = { error = null; viewModel.dispatch(UserAction.OnRetryClicked) }) {
                Text(stringResource(R.string.doctor_review_retry))
            }
            is ReviewsState.ScreenShown -> LazyColumn(Modifier.weight(1f, fill = false)) {
                // Entries that are not Review.ReviewItem still take a slot in the list but draw
                // nothing.
                items(shown.reviews) { review -> (review as? Review.ReviewItem)?.let { ReviewRow(it) { viewModel.dispatch(UserAction.OnReviewClicked(it)) } } }
                // A trailing item asks for the next page when it is composed, which means the end
                // has scrolled into view. It is keyed by the list size: with 20 reviews it fires
                // once. When 40 arrive, the key changes, so it fires again only if the end is
                // still composed.
                item { LaunchedEffect(shown.reviews.size) { viewModel.dispatch(UserAction.OnBottomListReached) } }
            }
        }
        // Cancel only dispatches OnBackClicked; closing the sheet is left to the view model.
        TextButton(onClick = { viewModel.dispatch(UserAction.OnBackClicked) }) { Text(stringResource(R.string.cancel)) }
    }
}

@Composable
private fun ReviewRow(review: Review.ReviewItem, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        // Author and date are joined with " · " and a null part is dropped, so a review without a
        // date shows the author alone.
        Text(listOfNotNull(review.author, review.date).joinToString(" · "))
        // The marks line appears only for a non-empty list, joined as in "5 / 4".
        if (review.marks.isNotEmpty()) Text(stringResource(R.string.doctor_reviews_marks, review.marks.joinToString(" / ")))
        // A null isRecommend shows no line; true and false each pick their own text.
        review.isRecommend?.let { Text(stringResource(if (it) R.string.doctor_reviews_recommends else R.string.doctor_reviews_not_recommends)) }
        review.comment?.let { Text(it) }
    }
}
