package app.chat.reducers

import app.health.vm.BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState
import app.util.publish

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatAttachmentEvent
): ScreenState {
	val reductionState = when (state) {
		is ScreenState.ScreenShownState -> {
			state.copy(
				isLoadingShown = false
			)
		}

		is ScreenState.ErrorState,
		is ScreenState.LoadingState -> {
			logUnexpectedState(state, event)
		}
	}

	// Runs in every state, even after an unexpected state was logged.
	when (event) {
		is ChatAttachmentEvent.Close -> {
			sendEvent(BaseViewModel.UiEvent.Action.Close)
		}

		is ChatAttachmentEvent.Forward -> {
			sendEffect(
				BaseViewModel.Effect.Forward(
					target = event.target
				)
			).publish()
		}
	}

	return reductionState
}
