package app.feed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import drawables.FeedDrawables
import strings.StringRes

/**
 * Cached composable lambdas of the feed block: the info cards the feed shows and the spacers
 * between them.
 */
object FeedBlockComposables {
    /**
     * Draws the garnezo-access info card with both a title and a description.
     */
    val garnezoAccessLambda: @Composable () -> Unit = {
        // Both strings are resolved on every run that is not skipped.
        LaneState.infoCard(
            DrawableRes.ic_feed_access_garnezo,
            stringResource(StringRes.share_access_to_doctor),
            stringResource(StringRes.share_garnezo_to_doctor),
            false,
            false,
            null)
    }

    /**
     * This body is identical to spacerLambda3, 5, 6, 8, 9 and 11, so change the gap in all of them
     * to keep the spacing uniform.
     */
    val spacerLambda2: @Composable () -> Unit = {
        // Every spacer in this object is 8dp tall.
        Spacer(Modifier.height(8.dp))
    }

    val spacerLambda3: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Draws the profile-share card with a title only; the second text is null.
     */
    val profileShareLambda: @Composable () -> Unit = {
        LaneState.infoCard(
            DrawableRes.ic_family_share_profile,
            stringResource(StringRes.user_offers_access_to_profile),
            null,
            false,
            false,
            null)
    }

    val spacerLambda5: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    val spacerLambda6: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Draws the loyalty-terms card with a title and a description, like the garnezo card.
     */
    val loyaltyTermsLambda: @Composable () -> Unit = {
        // Both loyalty strings are resolved on each run that is not skipped.
        LaneState.infoCard(
            DrawableRes.ic_loyalty_heart,
            stringResource(StringRes.loyalty_terms_changed_title),
            stringResource(StringRes.loyalty_terms_changed_desc),
            false,
            false,
            null)
    }

    val spacerLambda8: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    val spacerLambda9: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Draws the email note card. Its icon comes from FeedDrawables rather than DrawableRes.
     */
    val emailNoteLambda: @Composable () -> Unit = {
        // The second text is null, matching the profile-share card.
        LaneState.infoCard(
            FeedDrawables.ic_feed_email,
            stringResource(StringRes.feed_emcmos_health_strategy_note),
            null,
            false,
            false,
            null)
    }

    val spacerLambda11: @Composable () -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
}
