/*
 * Drives opening a clinic chat from a chat action state. The reducer maps each Event to the next
 * CustomChatAction. When a chat click arrives in a CustomCallAction state, it sets loading and
 * starts one of two async calls: ensureChatReady when the config flag is on, or retrieveChatRoom
 * otherwise. Each call's lambdas turn its result into an Event of a kind the reducer handles.
 * Those result events clear loading and then navigate or send an error effect. States other than
 * CustomCallAction pass clicks through unchanged and hand result events to logUnexpectedState.
 */
package app.clinic.chat

import app.analytics.PreviousScreen
import clinicchat.FetchClinicChatRoom
import app.chatstate.CustomChatAction
import app.errors.ErrorMappers
import launcher.ResultLauncher
import app.logger.Loggable
import app.logger.createLogger
import app.logging.logUnexpectedState
import app.navigation.CustomNavigation
import customnavigation.CustomNavigationAction.Close
import app.navigation2.Navigator
import app.thirdpartychat.ThirdPartyChatInteractor
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig

/**
 * The initialState is handed to ChatRoomViewModel. The navigation value may be null, in which case
 * a retrieved room opens nothing.
 */
internal class ClinicChatViewModelImpl(
    private val fetchClinicChatRoom: FetchClinicChatRoom,
    private val customNavigation: CustomNavigation,
    private val thirdPartyChatInteractor: ThirdPartyChatInteractor,
    private val navigation: Navigator<Destination>?,
    private val jsonConfig: JsonConfig,
    initialState: CustomChatAction,
    analyticsScreenAsBottomSheet: PreviousScreen?,
) : ChatRoomViewModel(initialState), Loggable by createLogger() {

    /**
     * Only CustomCallAction reacts to events. Every other state either comes back unchanged or,
     * for result events, is replaced by whatever logUnexpectedState returns.
     */
    override val reducer: (CustomChatAction, Event) -> CustomChatAction = { state, event ->
        when (event) {
            is OnChatClicked -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> state
                CustomChatAction.NoCustomAction -> state
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    val loadingState = state.copy(isLoading = true)
                    // The request is launched from inside the reducer before the loading copy is
                    // returned. So a repeated click while loading starts another request.
                    if (jsonConfig.isEdnaChatEnabled()) {
                        ensureChatReady()
                    } else {
                        retrieveChatRoom(event.clinicId)
                    }
                    loadingState
                }
            }
            is Event.OnChatRoomRetrieved -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> logUnexpectedState(state, event)
                CustomChatAction.NoCustomAction -> logUnexpectedState(state, event)
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    // Loading is cleared even when navigation is null, so the state never stays
                    // loading after a room arrives.
                    val normalState = state.copy(isLoading = false)
                    // Without a Navigator there is nowhere to open the chat.
                    if (navigation != null) {
                        // Opens the patient chat screen for the retrieved room id as a Clinic
                        // chat, with a fixed title and the analytics screen given at construction.
                        navigation.forwardTo(
                            destination = Destination.PatientChatMessages(
                                chatId = event.room.id,
                                chatType = Destination.PatientChatMessages.ChatType.Clinic,
                                title = "Клиника",
                                previousScreen = analyticsScreenAsBottomSheet
                            )
                        )
                    }
                    normalState
                }
            }
            is Event.OnFailedToRetrieveChatRoom -> when (state) {
                is CustomChatAction.CustomAction.CustomChatClickAction -> logUnexpectedState(state, event)
                CustomChatAction.NoCustomAction -> logUnexpectedState(state, event)
                is CustomChatAction.CustomAction.CustomCallAction -> {
                    val normalState = state.copy(isLoading = false)
                    // The failure goes out as a one-off effect, and the state only drops its
                    // loading flag.
                    sendSideEffect(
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
                    // On success the custom screen is closed through customNavigation. On failure
                    // it stays open and an error effect is sent.
                    when (event) {
                        Event.Outcome.OnSuccess -> customNavigation.navigate(
                            action = Close
                        )
                        is Event.Outcome.OnFailure -> {
                            sendSideEffect(
                                Effect.ShowError(
                                    cause = event.cause
                                )
                            )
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
     * runCatching turns any exception from open into a failed result, mapped with
     * ErrorMappers.fromThrowable. A successful value is ignored and always becomes OnSuccess.
     */
    fun ensureChatReady() =
        ResultLauncher.launch(
            scope = this,
            call = { runCatching { thirdPartyChatInteractor.open() } },
            onEach = {
                Event.Outcome.OnSuccess
            },
            onError = {
                Event.Outcome.OnFailure(
                    cause = ErrorMappers.fromThrowable(it)
                )
            }
        )

    /**
     * Fetches the room for the given clinic id. Errors are mapped with ErrorMappers.map, unlike
     * the fromThrowable mapping used in ensureChatReady.
     */
    fun retrieveChatRoom(clinicId: Long) =
        ResultLauncher.launch(
            scope = this,
            call = {
                runCatching { fetchClinicChatRoom.fetch(clinicId) }
            },
            onEach = { room ->
                Event.OnChatRoomRetrieved(room)
            },
            onError = { cause ->
                Event.OnFailedToRetrieveChatRoom(
                    cause = ErrorMappers.map(cause)
                )
            }
        )
}
