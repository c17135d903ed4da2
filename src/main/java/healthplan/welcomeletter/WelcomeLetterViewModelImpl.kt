/*
 * Drives the health-plan welcome letter screen as a single reducer: the starting state is built
 * from the destination's model, and every event returns a new state while also triggering side
 * effects. Navigation events either change the clinic selection, go back, or start async work
 * through ResultLauncher. That work reports back as ConfirmResult, ChatResult or Custom events,
 * which the same reducer handles to navigate, notify the health strategy dispatcher or send a
 * ShowError effect. The isLoading flag and the confirm button status bracket each async call: they
 * are set when the work is launched and reset when its result event arrives.
 */
package healthplan.welcomeletter

import clinicchat.FetchClinicChatRoom
import ctabutton.CtaButtonState
import customnavigation.CustomNavigation
import customnavigation.CustomNavigationAction
import errors.ErrorMappers
import events.handleResult
import healthevents.HealthStrategyEvent
import healthstrategy.ClinicItem
import healthstrategy.HealthStrategyDispatcher
import launcher.ResultLauncher
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.ext.isEdnaChatEnabled
import app.navigation2.Navigator
import thirdpartychat.ThirdPartyChatInteractor
import welcomeletterusecases.ConfirmWelcomeLetter

class WelcomeLetterViewModelImpl(
    private val navigation: Navigator<Destination>,
    private val customNavigation: CustomNavigation,
    private val jsonConfig: JsonConfig,
    private val destination: Destination.CustomDestination.Emc.HealthPlanWelcomeLetter,
    private val confirmWelcomeLetter: ConfirmWelcomeLetter,
    private val fetchClinicChatRoom: FetchClinicChatRoom,
    private val healthStrategyDispatcher: HealthStrategyDispatcher,
    private val thirdPartyChatInteractor: ThirdPartyChatInteractor
) : BaseViewModel(
    initialState = initialState(
        destination = destination
    )
), Loggable by loggable() {

    /**
     * BaseViewModel applies this function to each incoming event; it only forwards to reduce,
     * where all the branching lives.
     */
    override val stateReducer: (WelcomeLetterState, BaseViewModel.Event) -> WelcomeLetterState = { state, event ->
        reduce(state, event)
    }

    /**
     * Side effects such as navigation, launches and sendEffect run inside this reducer, so each
     * one fires once for every time an event is reduced; the returned state replaces the current
     * one.
     */
    private fun reduce(state: WelcomeLetterState, event: BaseViewModel.Event): WelcomeLetterState {
        return when (event) {
            is BaseViewModel.Event.Navigation -> {
                when (event) {
                    is BaseViewModel.Event.Navigation.IxbeDex -> {
                        // An item counts as selected only when both its option and its title equal
                        // the event's; every other item is cleared, so at most matching items stay
                        // selected, and if nothing matches the list ends with no selection.
                        val items = state.clinics.items.map { item ->
                            item.copy(isSelected = item.option == event.option.option && item.title == event.option.title)
                        }
                        state.copy(
                            clinics = state.clinics.copy(
                                items = items
                            )
                        )
                    }
                    // Going back changes nothing in the state; the navigator call is the only
                    // effect.
                    BaseViewModel.Event.Navigation.Back -> {
                        navigation.navigateBack()
                        state
                    }
                    BaseViewModel.Event.Navigation.OpenChat -> {
                        // The config flag picks the chat path. One path opens the third-party chat
                        // interactor and reports back as a Custom event. The other fetches the
                        // clinic's chat room by destination.clinicId and reports back as a
                        // ChatResult event.
                        if (jsonConfig.isEdnaChatEnabled) {
                            ResultLauncher.launch(
                                this,
                                provider = {
                                    thirdPartyChatInteractor.open()
                                },
                                onFailure = { ex ->
                                    BaseViewModel.Event.Custom.Failure(ErrorMappers.fromThrowable(ex))
                                },
                                onSuccess = {
                                    BaseViewModel.Event.Custom.Open
                                }
                            )
                        } else {
                            ResultLauncher.launch(
                                this,
                                provider = {
                                    fetchClinicChatRoom.fetch(destination.clinicId)
                                },
                                onFailure = { ex ->
                                    BaseViewModel.Event.ChatResult.Failure(ErrorMappers.fromThrowable(ex))
                                },
                                onSuccess = { chatRoom ->
                                    BaseViewModel.Event.ChatResult.Opened(chatRoom)
                                }
                            )
                        }
                        // Loading is shown as soon as either launch starts; the Custom or
                        // ChatResult branch below turns it off again.
                        state.copy(isLoading = true)
                    }
                    BaseViewModel.Event.Navigation.Confirm -> {
                        // This guard blocks double submission: while a confirm is in flight the
                        // button is Loading, so a repeated Confirm event returns the state
                        // untouched and launches nothing.
                        if (state.confirmButton.status != CtaButtonState.Loading) {
                            ResultLauncher.launch(
                                this,
                                provider = {
                                    confirmWelcomeLetter()
                                },
                                onFailure = { ex ->
                                    BaseViewModel.Event.ConfirmResult.Failure(ErrorMappers.fromThrowable(ex))
                                },
                                onSuccess = {
                                    BaseViewModel.Event.ConfirmResult.Success
                                }
                            )
                            // Switching to Loading here arms the guard above until a ConfirmResult
                            // event arrives.
                            state.copy(
                                confirmButton = state.confirmButton.copy(
                                    status = CtaButtonState.Loading
                                )
                            )
                        } else {
                            state
                        }
                    }
                }
            }
            is BaseViewModel.Event.ConfirmResult -> {
                when (event) {
                    // A confirmed letter hands control to the health strategy flow through its
                    // Chat event.
                    BaseViewModel.Event.ConfirmResult.Success -> {
                        healthStrategyDispatcher.onEvent(HealthStrategyEvent.Chat)
                    }
                    is BaseViewModel.Event.ConfirmResult.Failure -> {
                        handleResult(sendEffect(ShowError(event.throwable)))
                    }
                }

                // On Failure the button goes back to Enabled so the user can retry. On Success it
                // becomes StatusNone, the same status initialState gives an already-confirmed
                // letter.
                state.copy(
                    confirmButton = state.confirmButton.copy(
                        status = when (event) {
                            is BaseViewModel.Event.ConfirmResult.Failure -> CtaButtonState.Enabled
                            BaseViewModel.Event.ConfirmResult.Success -> CtaButtonState.StatusNone
                        }
                    )
                )
            }
            is BaseViewModel.Event.ChatResult -> {
                when (event) {
                    is BaseViewModel.Event.ChatResult.Opened -> {
                        // Opens the clinic chat screen for the fetched room, using a fixed title
                        // and no icon.
                        navigation.forwardTo(
                            destination = Destination.PatientChatMessages(
                                chatId = event.chatRoom.id,
                                chatType = Destination.PatientChatMessages.ChatType.Clinic,
                                title = "Клиника",
                                iconUrl = null
                            )
                        )
                    }
                    is BaseViewModel.Event.ChatResult.Failure -> {
                        handleResult(sendEffect(ShowError(event.throwable)))
                    }
                }
                // isLoading is cleared on both success and failure, so a failed fetch does not
                // leave the screen stuck loading.
                state.copy(isLoading = false)
            }
            is BaseViewModel.Event.Custom -> {
                when (event) {
                    // After the third-party chat opens, the screen runs the default custom
                    // navigation action.
                    BaseViewModel.Event.Custom.Open -> customNavigation.navigate(CustomNavigationAction.Default)
                    is BaseViewModel.Event.Custom.Failure -> {
                        handleResult(
                            sendEffect(ShowError(event.throwable))
                        )
                    }
                }
                // This clears the loading flag set when OpenChat took the third-party path.
                state.copy(isLoading = false)
            }
        }
    }

    companion object {
        private fun initialState(
            destination: Destination.CustomDestination.Emc.HealthPlanWelcomeLetter
        ): WelcomeLetterState {
            // The first clinic starts selected; for example, clinics [A, B, C] give A isSelected =
            // true and B and C false, while an empty list gives no selection. A letter already
            // confirmed starts with the button at StatusNone, otherwise at Enabled, and loading
            // always starts off.
            return WelcomeLetterState(
                titles = destination.model.titles,
                descriptions = destination.model.descriptions,
                clinics = ClinicsList(
                    items = destination.model.clinics.mapIndexed { index, clinic ->
                        ClinicItem(
                            title = clinic.name,
                            isSelected = index == 0,
                            option = clinic.option
                        )
                    }
                ),
                confirmButton = ConfirmButtonState(
                    status = if (destination.isAlreadyConfirmed) {
                        CtaButtonState.StatusNone
                    } else {
                        CtaButtonState.Enabled
                    }
                ),
                isLoading = false
            )
        }
    }
}
