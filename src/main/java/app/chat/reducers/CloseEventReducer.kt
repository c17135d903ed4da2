/*
 * Handles close events. Close hides the online doctor sheet on a shown screen and then emits a
 * Close effect in every state. Forward keeps the state and emits a Forward effect with the event's
 * target.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: CloseEvent
): ScreenState {
	return when (event) {
		is CloseEvent.Close -> {
			// Only a shown screen hides its online doctor sheet.
			when (state) {
				is ScreenState.ScreenShownState -> {
					state.copy(
						isOnlineDoctorSheetShown = false
					)
				}

				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					state
				}
			}.also {
				sendEffect(BaseViewModel.Effect.Close)
			}
		}

		is CloseEvent.Forward -> {
			state.apply {
				sendEffect(
					BaseViewModel.Effect.Forward(
						target = event.target
					)
				)
			}
		}
	}
}
