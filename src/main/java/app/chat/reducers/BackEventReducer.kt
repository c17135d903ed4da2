/*
 * Reduces back navigation events. Back hides the online doctor sheet on a shown screen, then
 * reports Back and a closed Toggle to analytics. Forward keeps the state and emits a Forward
 * effect with the event's target.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import doctoronline.AnalyticsEvent
import app.health.vm.ScreenState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: BackEvent
): ScreenState {
	return when (event) {
		is BackEvent.Back -> {
			// Only a shown screen hides its online doctor sheet; error and loading pass through unchanged.
			when (state) {
				is ScreenState.ScreenShownState -> {
					state.copy(
						isOnlineDoctorSheetShown = false,
					)
				}

				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					state
				}
			}.apply {
				// Both analytics events fire in every state, after the new state is built.
				doctorOnlineEventsDispatcher.onEvent(AnalyticsEvent.Back)
				doctorOnlineEventsDispatcher.onEvent(AnalyticsEvent.Toggle(isOpen = false))
			}
		}

		is BackEvent.Forward -> {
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
