package app.chat.reducers

import app.feed.mapper.mapFeed
import app.health.vm.BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: DoctorsListEvent
): ScreenState {
	return when (event) {
		is DoctorsListEvent.Forward -> {
			when (state) {
				is ScreenState.ScreenShownState -> {
					// Keeps only the doctor items and closes the list with a spacer
					val updatedFeedState = if (state.feedBlockState.items.firstOrNull() is HeaderItem) {
						val feedBlockState = state.feedBlockState

						// Example: [Header, Doctor A, other item, Doctor B] becomes [Doctor A,
						// Doctor B, Spacer].
						state.copy(
							feedBlockState = feedBlockState.copy(
								items = feedBlockState.items
									.filterIsInstance<DoctorItem>()
									.plus(SpacerItem)
							)
						)
					} else {
						// Without a leading header the feed stays as is, so a repeated Forward
						// adds no second spacer.
						state
					}.also {
						// The effect is sent in both branches.
						sendEffect(
							effect = BaseViewModel.Effect.Forward(
								target = event.target
							)
						)
					}

					updatedFeedState
				}

				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					logUnexpectedState(state, event)
				}
			}
		}

		is DoctorsListEvent.Load -> {
			when (state) {
				is ScreenState.ScreenShownState -> {
					// Load rebuilds from the paged feed list, bringing back any items trimmed by
					// Forward.
					state.copy(
						feedBlockState = mapFeed(
							userId = feedPagedList.items,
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
	}
}
