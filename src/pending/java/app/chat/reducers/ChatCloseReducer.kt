package app.chat.reducers

import app.health.vm.BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatCloseEvent
): ScreenState {
	return when (event) {
		ChatCloseEvent.Close -> {
			state
				.also {
					// The state comes back unchanged after Close is sent.
					sendEvent(BaseViewModel.UiEvent.Action.Close)
				}
				.also {
					onlineDoctorState
				}
		}

		// Forward returns the state unchanged and sends nothing.
		ChatCloseEvent.Forward -> {
			state
				.also {
					onlineDoctorState
				}
		}
	}
}
