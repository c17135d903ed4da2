/*
 * Store contract for the host screen: it starts from a HostActivityState, accepts logout request
 * and completion actions, and can emit one side effect telling the UI to show the force-logout
 * message.
 */
package app.root

import mvi.Store

internal abstract class HostActivityViewModel(
    initialState: HostActivityState,
) : Store<HostActivityState, HostActivityViewModel.Action, HostActivityViewModel.SideEffect>(initialState) {

    internal sealed interface Action {

        sealed interface LogoutAction : Action {
            data object Requested : LogoutAction
            data object Completed : LogoutAction
        }
    }

    internal sealed interface SideEffect {
        data object ShowForceLogoutMessage : SideEffect
    }
}
