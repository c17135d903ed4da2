package app.ui.screens

import app.navigation2.NavigationSource
import navigation.ProfileActionListener
import navigation.ProfileClickListener

/** Hears what the user does with profiles. */
interface ProfileListener : ProfileActionListener, ProfileClickListener

/** Hears screens opening and closing. */
interface CloseListener {
    fun onScreenOpen(
        screenId: Long,
        title: Int?,
        isBottomNavigation: Boolean,
        source: String?,
        navigationSource: NavigationSource,
    )

    fun onClose()

    fun onUserOpen(userId: Long)
}
