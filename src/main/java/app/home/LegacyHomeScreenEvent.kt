package app.home

import app.navigation2.NavigationSource

/** What the home screen asks of the root. */
sealed interface LegacyHomeScreenEvent {
    /** Open the section whose menu id is [screenId]. */
    data class OpenScreen(val screenId: Long, val source: NavigationSource) : LegacyHomeScreenEvent
    data object RefreshBadges : LegacyHomeScreenEvent
    data object ShowFamilyUsers : LegacyHomeScreenEvent
    data class SwitchFamilyUser(val userId: Long) : LegacyHomeScreenEvent
    data object ShowProfile : LegacyHomeScreenEvent
    data object OpenFamilyUserProfile : LegacyHomeScreenEvent
    data class ChangeUser(val userId: Long) : LegacyHomeScreenEvent
}

/** The home screen scrolls back to its top. */
data object ResetScrollEvent
