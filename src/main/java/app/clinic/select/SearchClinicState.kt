/*
 * Holds the whole clinic search screen state: the clear-selection flag, the search bar, the list
 * and the apply button.
 */
package app.clinic.select

import uistate.BookingStatus
import uistate.CtaButtonState

internal data class SearchClinicState(
    val canCleanSelection: Boolean,
    val searchBarState: BookingStatus,
    val listState : SearchClinicListState,
    val applyButtonState : CtaButtonState
)
