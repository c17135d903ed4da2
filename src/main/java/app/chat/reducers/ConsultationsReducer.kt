/*
 * Rebuilds the shown screen's feed from loaded consultations. Refresh returns the state as is, and
 * other states log the event.
 */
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
					// Maps the event's items using the base URL, time zone, locale, JSON config
					// and archived feed items, marked as not archive. All other screen fields are
					// kept.
					state.copy(
						feedBlockState = event.target.items.mapFeed(
							baseUrl = baseUrl.url,
							zoneId = tzProvider.zoneId(),
							jsonConfig = jsonConfig,
							currentLocale = localeProvider.locale(),
							archivedFeed = archiveFeedPagedList
								.items,
							resources = resources,
							isArchive = false
						)
					)
				}

				is ScreenState.ErrorState,
				is ScreenState.LoadingState -> {
					logUnexpectedState(state, event)
				}
			}
		}

		ConsultationsEvent.Refresh -> {
			state
		}
	}
}
