package app.feed

import androidx.compose.runtime.Composable

/** Cached composable lambda of the feed item; its content is empty. */
object FeedItemComposables {
    val feedItemLambda: @Composable () -> Unit = { FeedItemEmptyLambda() }

    /** Nothing is drawn. */
    object FeedItemEmptyLambda {
        @Composable
        operator fun invoke() {
        }
    }
}
