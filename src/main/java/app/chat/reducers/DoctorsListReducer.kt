/*
 * Handles doctors list events. Forward may trim the shown feed and then emits a Forward effect.
 * Load rebuilds the feed from the items of feedPagedList. Error and loading states only log the
 * event.
 */
package app.chat.reducers

import app.feed.mapper.mapFeed
import app.health.vm.HealthContract as BaseViewModel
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
					val updatedFeedState = if (state.feedBlockState.data.firstOrNull() is HeaderItem) {
						val feedBlockState = state.feedBlockState

						state.copy(
							feedBlockState = feedBlockState.copy(
								data = feedBlockState.data
									.filterIsInstance<DoctorItem>()
									.plus(SpacerItem)
							)
						)
					} else {
						state
					}.also {
						// The effect is sent whether or not the feed was trimmed, after the new
						// state is computed.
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
					state.copy(
						feedBlockState = feedPagedList.items.mapFeed(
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
	}
}
