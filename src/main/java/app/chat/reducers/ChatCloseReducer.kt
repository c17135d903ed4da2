/*
 * Handles chat close events without changing state. Close emits a Close effect and then calls
 * getOnlineDoctorState. Forward only calls getOnlineDoctorState.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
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
					sendEffect(BaseViewModel.Effect.Close)
				}
				.also {
					getOnlineDoctorState()
				}
		}

		ChatCloseEvent.Forward -> {
			state
				.also {
					getOnlineDoctorState()
				}
		}
	}
}
