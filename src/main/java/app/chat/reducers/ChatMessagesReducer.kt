/*
 * Clears blocking loading on a shown screen, then acts on a chat messages event. OpenChat reports
 * ChatOpened to analytics and navigates to the chat messages destination for the target's id,
 * using the Doctor chat type. Forward emits a Forward effect.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import doctoronline.AnalyticsEvent
import app.health.vm.ScreenState
import app.logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: ChatMessagesEvent
): ScreenState {
	val reductionState = when (state) {
		is ScreenState.ScreenShownState -> {
			state.copy(
				isBlockingLoading = false
			)
		}

		is ScreenState.ErrorState,
		is ScreenState.LoadingState -> {
			logUnexpectedState(state, event)
		}
	}

	// Both branches run in every state, even after an unexpected-state log.
	when (event) {
		is ChatMessagesEvent.OpenChat -> {
			doctorOnlineEventsDispatcher.onEvent(AnalyticsEvent.ChatOpened)

			navigation.forwardTo(
				destination = Destination.PatientChatMessages(
					chatId = event.target.id,
					chatType = Destination.PatientChatMessages.ChatType.Doctor
				)
			)
		}

		is ChatMessagesEvent.Forward -> {
			sendEffect(
				BaseViewModel.Effect.Forward(
					target = event.target
				)
			)
		}
	}

	return reductionState
}
