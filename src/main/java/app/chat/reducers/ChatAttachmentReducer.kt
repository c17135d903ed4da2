/*
 * Clears blocking loading on a shown screen, then turns a chat attachment event into a Close or
 * Forward effect. Error and loading states are logged as unexpected.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatAttachmentEvent
): ScreenState {
	val reductionState = when (state) {
		is ScreenState.ScreenShownState -> {
			state.copy(
				isBlockingLoading = false
			)
		}

		is ScreenState.ErrorState,
		is ScreenState.LoadingState -> {
			logUnexpectedState(state, event)
		}
	}

	// The effect is sent in every state, even after an unexpected-state log.
	when (event) {
		is ChatAttachmentEvent.Close -> {
			sendEffect(BaseViewModel.Effect.Close)
		}

		is ChatAttachmentEvent.Forward -> {
			sendEffect(
				BaseViewModel.Effect.Forward(
					target = event.target
				)
			)
		}
	}

	return reductionState
}
