/*
 * Drives the request-success screen, seeding state from the navigation destination with the button
 * enabled. The reducer turns each event into navigation, side effects and a new state.
 * PeldeNiaPresenter starts a chat-room fetch for the doctor and shows Loading. The fetch outcome
 * comes back as a Result event, which either opens the doctor chat or reports an error, and both
 * cases re-enable the button.
 */
package doctor.opinion.requestsuccess

import chats.FetchDoctorChatRoomUseCase
import doctor.opinion.requestsuccess.RequestSuccessBaseViewModel.Action
import doctor.opinion.requestsuccess.RequestSuccessBaseViewModel.Event
import errors.map
import logging.Loggable
import logging.createLogger
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import app.navigation2.Navigator
import viewmodel.launch
import ui.CtaButtonState

class RequestSuccessViewModelImpl(
    private val navigation: Navigator<Destination>,
    private val fetchDoctorChatRoom: FetchDoctorChatRoomUseCase,
    destination: Destination.BelsaTra.RequestSuccessDestination,
) : RequestSuccessBaseViewModel(
    RequestSuccessState(
        doctor = destination.doctor,
        serviceName = destination.serviceName,
        price = destination.price,
        ctaButtonState = CtaButtonState.Enabled,
    )
), Loggable by createLogger() {

    override val reducer: (RequestSuccessState, Event) -> RequestSuccessState = { state, event ->
        when (event) {
            ViewLoadedEvent -> {
                // Trims the back stack to the starting screen route once the view loads, leaving
                // state unchanged.
                navigation.popUpTo(destination.startingScreenRoute)
                state
            }
            PeldeNiaPresenter -> {
                // Runs the fetch, with toSuccessEvent or toFailureEvent turning its outcome into
                // the Result events handled below.
                launch({ fetchDoctorChatRoom(destination.doctor.id) }, ::toSuccessEvent, ::toFailureEvent)
                state.copy(
                    ctaButtonState = CtaButtonState.Loading,
                )
            }
            is Event.Result -> when (event) {
                is Event.Result.Success -> {
                    // Pops to the starting screen route first, so the chat opens directly above
                    // it.
                    navigation.popUpTo(destination.startingScreenRoute)
                    navigation.forwardTo(
                        destination = Destination.PatientChatMessages(
                            chatId = event.model.id,
                            chatType = Destination.PatientChatMessages.ChatType.Doctor
                        )
                    )
                    state.copy(
                        ctaButtonState = CtaButtonState.Enabled,
                    )
                }
                is Event.Result.Failure -> {
                    // On failure the user stays here and gets a one-off error with the mapped
                    // cause, and the button is re-enabled so the request can be retried.
                    sendSideEffect(Action.ShowGeneralError(event.cause))
                    state.copy(
                        ctaButtonState = CtaButtonState.Enabled,
                    )
                }
            }
        }
    }

    private fun toSuccessEvent(it: ChatRoomModel): Event = Event.Result.Success(it)
    private fun toFailureEvent(it: Throwable): Event = Event.Result.Failure(it.map())
}
