/*
 * Turns force-logout triggers into a blocking logout flow. On construction it subscribes to
 * logoutEventsSource, and each distinct trigger dispatches Requested. The reducer then sends the
 * force-logout message, marks the state as blocking and runs forceLogout in viewModelScope. When
 * that call returns it dispatches Completed, which sends the Auth command in SessionClosed mode
 * and clears the blocking flag.
 */
package app.root

import app.activity.ActivityNavigation
import androidx.lifecycle.viewModelScope
import forcelogout.ForceLogoutUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Loggable
import logging.createLogger
import logoutevents.LogoutEventsSource

internal class HostActivityViewModelImpl(
    private val activityNavigation: ActivityNavigation,
    private val logoutEventsSource: LogoutEventsSource,
    private val forceLogout: ForceLogoutUseCase,
) : HostActivityViewModel(HostActivityState(isBlockingLoading = false)),
    Loggable by createLogger() {
    override val reducer: (HostActivityState, Action) -> HostActivityState = { state, action ->
        state.reduceState(action)
    }

    init {
        listenForceLogoutEvents()
    }

    private fun listenForceLogoutEvents(): Job {
        // distinctUntilChanged drops a trigger equal to the one before it, so a repeated value
        // starts no second logout until the value changes.
        return logoutEventsSource.forceLogoutTrigger
            .distinctUntilChanged()
            .onEach { dispatch(Action.LogoutAction.Requested) }
            .launchIn(viewModelScope)
    }

    private fun HostActivityState.reduceState(action: Action): HostActivityState {
        return when (action) {
            is Action.LogoutAction.Requested -> {
                sendSideEffect(SideEffect.ShowForceLogoutMessage)
                viewModelScope.launch {
                    forceLogout()
                    dispatch(Action.LogoutAction.Completed)
                }
                copy(isBlockingLoading = true)
            }

            is Action.LogoutAction.Completed -> {
                activityNavigation.send(ActivityNavigation.Command.Auth(ActivityNavigation.Command.Auth.Mode.SessionClosed, null))
                copy(isBlockingLoading = false)
            }
        }
    }
}
