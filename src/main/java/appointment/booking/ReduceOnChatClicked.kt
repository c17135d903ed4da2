/*
 * Handles a chat tap on the time-selection screen: it acts only when the clinics block is shown
 * and its time selection is Unavailable, turning on the blocking loader and starting one
 * asynchronous job through ResultLauncher. A config flag decides which job runs, either
 * chatInteractor.init() or fetching the selected clinic's chat room. The four mappers below turn
 * each job's success or failure into the ViewEvent that the view model reduces next. For example,
 * a loaded room becomes OnChatRoomRetrieved, whose reducer clears the loader and opens the chat.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import errors.mapError
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.platform.config.ext.isEdnaChatEnabled
import mvi.ResultLauncher

internal fun SelectTimeViewModelImpl.reduceOnChatClicked(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnChatClicked
): SelectTimeState {
    val ticketsBlockState: TicketsBlockState = state.ticketsBlockState
    return when (ticketsBlockState) {
        is TicketsBlockState.Clinics -> when (ticketsBlockState.timeSelection) {
            is SelectedTimeState.Selected -> logUnexpectedState(state, event)
            is SelectedTimeState.Unavailable -> state.copy(isBlockingLoading = true).also {
                // The loader set in the copy above is cleared by a later reducer, such as the one
                // for OnChatRoomRetrieved. isEdnaChatEnabled(jsonConfig) picks which of the two
                // jobs runs.
                if (isEdnaChatEnabled(jsonConfig)) ResultLauncher.launch(
                    this,
                    { chatInteractor.init() },
                    ::onChatInitDone,
                    ::onChatInitFailed
                )
                else ResultLauncher.launch(
                    this,
                    { fetchClinicChatRoom.fetch(clinicId = ticketsBlockState.selectedClinic.id) },
                    ::onChatRoomLoaded,
                    ::onChatRoomLoadFailed
                )
            }
        }
        is TicketsBlockState.Unselected -> logUnexpectedState(state, event)
    }
}

/**
 * The init job's Unit result carries no data, so it maps to a plain OnSuccess. Both failure
 * mappers pass the error through mapError before wrapping it.
 */
internal fun onChatInitDone(unit: Unit): ViewEvent = ViewEvent.ResultEvent.OnSuccess
internal fun onChatInitFailed(error: Throwable): ViewEvent = ViewEvent.ResultEvent.OnFailure(error.mapError())
internal fun onChatRoomLoaded(room: ChatRoomModel): ViewEvent = ViewEvent.OnChatRoomRetrieved(room)
internal fun onChatRoomLoadFailed(error: Throwable): ViewEvent = ViewEvent.OnFailedToRetrieveChatRoom(error.mapError())
