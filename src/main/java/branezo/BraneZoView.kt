/*
 * Callback the presenter uses to return its navigation decision.
 */
package branezo

import mvp.ViewState

interface BraneZoView : ViewState {
    fun navigateAfterPinCheck(isNeedNavigateToCabinetConnect: Boolean)
}
