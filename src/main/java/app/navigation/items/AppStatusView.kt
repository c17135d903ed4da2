/*
 * Receives the disabled and deprecated app-status callbacks from the presenter.
 */
package app.navigation.items

import mvp.ViewState

interface AppStatusView : ViewState {
    fun onAppDisabled()
    fun onAppDeprecated()
}
