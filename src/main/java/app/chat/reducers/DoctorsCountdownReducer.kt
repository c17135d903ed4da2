package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import doctoronline.AnalyticsEvent
import app.health.vm.ScreenState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: DoctorsCountdownEvent
): ScreenState {
	return when (event) {
		is DoctorsCountdownEvent.Show -> {
			val target = event.target

			when (target) {
				// A null target counts as leaving: Back is reported and the online doctor sheet hidden.
				null -> {
					doctorOnlineEventsDispatcher.onEvent(
						event = AnalyticsEvent.Back
					)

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
					}
				}

				else -> {
					// With a target, the countdown event is reported before the shown event, then
					// the online doctor sheet is shown.
					doctorOnlineEventsDispatcher.onEvent(
						event = AnalyticsEvent.Countdown(
							target = target
						)
					)
					doctorOnlineEventsDispatcher.onEvent(
						event = AnalyticsEvent.CountdownShown
					)

					when (state) {
						is ScreenState.ScreenShownState -> {
							state.copy(
								isOnlineDoctorSheetShown = true
							)
						}

						is ScreenState.ErrorState,
						is ScreenState.LoadingState -> {
							state
						}
					}
				}
			}
		}

		is DoctorsCountdownEvent.Forward -> {
			// Forward leaves the state as is.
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
