/*
 * Models the screen as exactly three states, so an exhaustive when over ScreenState needs no else
 * branch.
 */
package app.health.vm

import feed.FeedBlockState
import lanes.Lane

/**
 * Possible states of the screen.
 */
sealed class ScreenState {
    /**
     * Its two flags let loading show the stories block and the feed placeholders independently of
     * each other.
     */
    data class LoadingState(
        val isStoriesBlockShown: Boolean,
        val isFeedPlaceholdersShown: Boolean
    ) : ScreenState()

    /**
     * Carries no data, so one shared instance represents every error.
     */
    data object ErrorState : ScreenState()

    data class ScreenShownState(
        val widgetsLane: Lane<WidgetWithBadge>,
        val actualWidgetsLane: Lane<WidgetWithBadge>,
        val storiesBlockState: ApplyClicked?,
        val feedBlockState: FeedBlockState,
        val isBlockingLoading: Boolean,
        val isRefreshingIndicationShown: Boolean,
        val isOnlineDoctorSheetShown: Boolean,
        val isDoctorSearchShown: Boolean,
        val isVpnIconShown: Boolean,
        val titleState: StoryTarget
    ) : ScreenState()
}
