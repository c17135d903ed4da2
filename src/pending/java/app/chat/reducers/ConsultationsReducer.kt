package app.chat.reducers

import app.feed.mapper.mapFeed
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ConsultationsEvent
): ScreenState {
	return when (event) {
		is ConsultationsEvent.Loaded -> {
			when (state) {
				is ScreenState.ScreenShownState -> {
					// Rebuilds the whole feed block from the loaded items and the current archive
					// list, with clinic communication off.
					state.copy(
						feedBlockState = mapFeed(
							userId = event.target.items,
							baseUrl = baseUrl.url,
							receivedTimeTimeZone = tzProvider.zoneId(),
							json = jsonConfig,
							locale = localeProvider.locale(),
							archiveActiveFeed = archiveFeedPagedList
								.items,
							resources = resources,
							isClinicCommunicationBlock = false
						)
					)
				}

				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					logUnexpectedState(state, event)
				}
			}
		}

		// Refresh is accepted in every state without logging.
		ConsultationsEvent.Refresh -> {
			state
		}
	}
}
