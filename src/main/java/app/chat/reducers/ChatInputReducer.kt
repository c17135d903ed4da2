/*
 * Handles chat input events only on a shown screen and leaves its state unchanged. Send emits a
 * Forward effect with the event's target, and Refresh calls refreshFeed.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatInputEvent
): ScreenState {
	return when (event) {
		is ChatInputEvent.Send -> {
			when (state) {
				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					// Error and loading states only log the event, so a Send or Refresh there has
					// no other effect.
					logUnexpectedState(state, event)
				}

				is ScreenState.ScreenShownState -> {
					sendEffect(
						effect = BaseViewModel.Effect.Forward(
							target = event.target
						)
					)

					state
				}
			}
		}

		ChatInputEvent.Refresh -> {
			when (state) {
				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					logUnexpectedState(state, event)
				}

				is ScreenState.ScreenShownState -> {
					refreshFeed()

					state
				}
			}
		}
	}
}
