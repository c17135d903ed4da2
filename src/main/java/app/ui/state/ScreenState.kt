/*
 * The screen is always in one of three states, each keeping the EventKind mode, and only the
 * shown-list state holds items.
 */
package app.ui.state

import event.details.EventKind

sealed class ScreenState {

    data class ErrorState(val mode: EventKind) : ScreenState()

    data class EmptyPlaceholderState(val mode: EventKind) : ScreenState()

    data class ListShownState(
        val listItems: List<ScreenEffect>,
        val mode: EventKind
    ) : ScreenState()
}
