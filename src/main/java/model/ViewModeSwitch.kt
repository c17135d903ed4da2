package model

/**
 * The sheet's switch of the view mode and its participants list; a call with one interlocutor has
 * none.
 */
sealed interface ViewModeSwitch {
    data class Enabled(
        val viewMode: ViewMode,
        val onSwitchViewMode: () -> Unit,
        val onOpenParticipants: () -> Unit,
    ) : ViewModeSwitch

    data object Disabled : ViewModeSwitch
}
