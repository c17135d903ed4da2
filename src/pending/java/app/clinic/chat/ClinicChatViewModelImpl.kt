package app.clinic.chat

import app.analytics.PreviousScreen
import app.chatroom.ClinicChatRoomRepository
import app.chatstate.CustomChatAction
import app.errors.ErrorMappers
import app.launcher.ResultLauncher
import app.logger.Loggable
import app.logger.createLogger
import app.logging.logUnexpectedState
import app.navigation.AnalyticsTracker
import app.navigation.Close
import app.navigation.CustomNavigation
import app.navigation2.Navigator
import app.thirdpartychat.ThirdPartyChatInteractor
import app.util.publish
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.ext.isEdnaChatEnabled

/**
 * Drives the clinic chat button. Only CustomCallAction reacts to events; results arriving in any
 * other state are just logged.
 */
internal class ClinicChatViewModelImpl(
    private val fetchClinicChatRoom: ClinicChatRoomRepository,
    private val customNavigation: CustomNavigation,
    private val thirdPartyChatInteractor: ThirdPartyChatInteractor,
    private val activityNavigation: AnalyticsTracker,
    private val navigation: Navigator<Destination>?,
    private val jsonConfig: JsonConfig,
    initialState: CustomChatAction,
    analyticsScreenAsBottomSheet: PreviousScreen?,
) : ChatRoomViewModel(initialState), Loggable by createLogger() {

    override val reducer: (CustomChatAction, Event) -> CustomChatAction = { state, event ->
        when (event) {
            is ChatClicked -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> state
                // A click in a non-call state changes nothing and launches no work.
                CustomChatAction.NoCustomAction -> state
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    // isLoading is set here and returned at once, while the launched work later
                    // posts an event that clears it.
                    val loadingState = state.copy(isLoading = true)
                    // With the Edna chat enabled the reply comes back as Event.Outcome; otherwise
                    // it comes as RoomRetrieved or RoomRetrievalFailed.
                    if (jsonConfig.isEdnaChatEnabled()) {
                        ensureChatReady()
                    } else {
                        retrieveChatRoom(event.clinicId)
                    }
                    loadingState
                }
            }
            is Event.RoomRetrieved -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> logUnexpectedState(state, event)
                CustomChatAction.NoCustomAction -> logUnexpectedState(state, event)
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    val normalState = state.copy(isLoading = false)
                    // Without a Navigator the chat is opened through the tracker instead, with the
                    // same room id and title.
                    if (navigation != null) {
                        navigation.forwardTo(
                            destination = Destination.PatientChatMessages(
                                id = event.room.id,
                                type = Destination.PatientChatMessages.ChatType.Clinic,
                                title = "Клиника",
                                previousScreen = analyticsScreenAsBottomSheet
                            )
                        )
                    } else {
                        activityNavigation.track(
                            AnalyticsTracker.Target.OpenClinicChat(
                                chatId = event.room.id,
                                title = "Клиника"
                            )
                        )
                    }
                    normalState
                }
            }
            is Event.RoomRetrievalFailed -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> logUnexpectedState(state, event)
                CustomChatAction.NoCustomAction -> logUnexpectedState(state, event)
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    // The error effect is emitted after loading is cleared in the returned state,
                    // so the button is usable again.
                    val normalState = state.copy(isLoading = false)
                    emit(
                        Effect.ShowError(
                            cause = event.cause
                        )
                    )
                    normalState
                }
            }
            is Event.Outcome -> when (state) {
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    val normalState = state.copy(isLoading = false)
                    when (event) {
                        // On a successful readiness check the screen is closed rather than sent to
                        // a chat room.
                        Event.Outcome.Success -> customNavigation.navigate(
                            target = Close
                        )
                        is Event.Outcome.Failure -> {
                            // Unlike the room-failure branch, this effect is also passed through
                            // publish().
                            emit(
                                Effect.ShowError(
                                    cause = event.cause
                                )
                            ).publish()
                        }
                    }
                    normalState
                }
                is CustomChatAction.CustomAction.CustomChatClickAction -> logUnexpectedState(state, event)
                CustomChatAction.NoCustomAction -> logUnexpectedState(state, event)
            }
        }
    }

    /**
     * Reports the result of thirdPartyChatInteractor.ensureReady() as Outcome.Success or
     * Outcome.Failure, with the error mapped by ErrorMappers.
     */
    fun ensureChatReady() =
        ResultLauncher.launch(
            coroutineScope = this,
            action = { thirdPartyChatInteractor.ensureReady() },
            onSuccess = {
                Event.Outcome.Success
            },
            onError = {
                Event.Outcome.Failure(
                    cause = ErrorMappers.map(it)
                )
            }
        )

    /**
     * Fetches the room for clinicId and turns the result into RoomRetrieved or
     * RoomRetrievalFailed.
     */
    fun retrieveChatRoom(clinicId: Long) =
        ResultLauncher.launch(
            coroutineScope = this,
            action = {
                fetchClinicChatRoom.fetch(clinicId)
            },
            onSuccess = { room ->
                Event.RoomRetrieved(room)
            },
            onError = { cause ->
                Event.RoomRetrievalFailed(
                    cause = ErrorMappers.map(cause)
                )
            }
        )
}
