/*
 * Acts on chat details events only when the screen is shown. Blocking loading is cleared, Navigate
 * goes through navigation.forwardTo, and Forward becomes a Forward effect.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatDetailsEvent
): ScreenState {
	return when (state) {
		is ScreenState.ScreenShownState -> {
			state.copy(
				isBlockingLoading = false
			).also {
				when (event) {
					is ChatDetailsEvent.Navigate -> {
						navigation.forwardTo(
							destination = event.target
						)
					}

					is ChatDetailsEvent.Forward -> {
						sendEffect(
							BaseViewModel.Effect.Forward(
								target = event.target
							)
						)
					}
				}
			}
		}

		is ScreenState.ErrorState,
		is ScreenState.LoadingState -> {
			// In error or loading state the event is only logged, with no navigation and no
			// effect.
			logUnexpectedState(state, event)
		}
	}
}
