/*
 * Each value is one entry of ListShownState.listItems: four fixed entries without data, plus Event
 * entries that each hold one EventDetails.
 */
package app.ui.state

import event.details.EventDetails

sealed class ScreenEffect {
    data object TodayText : ScreenEffect()

    data object PlannedText : ScreenEffect()

    data object PaginationError : ScreenEffect()

    data object Shim : ScreenEffect()

    data class Event(
        val eventDetails: EventDetails
    ): ScreenEffect()
}
