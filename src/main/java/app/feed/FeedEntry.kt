package app.feed

import androidx.compose.runtime.Composable
import app.resources.DrawableRes
import family.models.FeedItem

/**
 * One entry of the feed by its kind: the info cards of FeedBlockComposables, or a news card that
 * opens the news; an entry of a kind the app does not show draws nothing. A spacer follows each.
 */
@Composable
fun FeedEntry(item: FeedItem, onNewsClicked: (Long) -> Unit) {
    when (item.kind) {
        "DOCTOR_MEDICAL_CARD_ACCESS" -> FeedBlockComposables.garnezoAccessLambda()
        "PROFILE_RELATION" -> FeedBlockComposables.profileShareLambda()
        "LOYALTY_PROGRAM_TERMS" -> FeedBlockComposables.loyaltyTermsLambda()
        "EMC_HEALTH_STRATEGY_NOTE" -> FeedBlockComposables.emailNoteLambda()
        "NEWS" -> item.newsId?.let { newsId ->
            LaneState.infoCard(DrawableRes.ic_feed_news, item.title.orEmpty(), item.text, !item.isRead, false) {
                onNewsClicked(newsId)
            }
        }
        else -> return
    }
    FeedBlockComposables.spacerLambda2()
}
