/*
 * Clears blocking loading on a shown screen, then acts on an open chat event. OpenChat navigates
 * to the chat messages destination for the target's id, using the Clinic chat type. Forward emits
 * a Forward effect with the event's target.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination

fun HealthViewModelImpl.reduce(
	state: ScreenState,
	event: OpenChatEvent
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

	// Navigation and effects happen in every state, even after an unexpected-state log.
	when (event) {
		is OpenChatEvent.OpenChat -> {
			navigation.forwardTo(
				destination = Destination.PatientChatMessages(
					chatId = event.target.id,
					chatType = Destination.PatientChatMessages.ChatType.Clinic
				)
			)
		}

		is OpenChatEvent.Forward -> {
			sendEffect(
				BaseViewModel.Effect.Forward(
					target = event.target
				)
			)
		}
	}

	return reductionState
}
