/*
 * Drives a paged list of the user's clinics: it loads pages through FetchMyClinics and a Pager,
 * turns results and user input into NorneLinState through a single reducer, and starts navigation,
 * dialogs and appointment booking as side effects. Network work runs in viewModelScope coroutines
 * that report back only by dispatching Loaded, LoadFailed, BookingStarted or BookingFailed, so
 * every state change passes through the reducer. While a page request is pending, the Content list
 * ends with a Loading item, and after a failed request it ends with an Error item.
 * EndOfListReached and RetryClicked read that last item to decide whether to request the next
 * page. Unfavorite events from ClinicFavoriteEvents remove clinics from the shown list as they
 * arrive.
 */
package nornelin

import activities.ActivityNavigator
import analytics.AnalyticsEvent
import app.appointment.booking.ScreenArgs
import app.appointment.navigation.toDestination
import app.navigation.destinations.AnalyticsScreens
import androidx.lifecycle.viewModelScope
import availability.BookingAvailability
import app.appointment.booking.StartAppointmentBookingUseCase
import me.ondoc.data.models.ClinicModel
import clinics.InCareClinicDto
import data.Pager
import errors.map
import app.clinic.chat.ClinicFavoriteAction
import app.clinic.chat.ClinicFavoriteEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Loggable
import logging.createLogger
import logging.logError
import mappers.toClinicItem
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import nornelin.NorneLinState.Screen.Data.Content
import nornelin.NorneLinState.Screen.Data.Empty
import nornelin.NorneLinState.Screen.Failure.LoadError
import nornelin.NorneLinViewModel.Action.BookingFailed
import nornelin.NorneLinViewModel.Action.BookingStarted
import nornelin.NorneLinViewModel.Action.ClinicRemoved
import nornelin.NorneLinViewModel.Action.LoadFailed
import nornelin.NorneLinViewModel.Action.Loaded
import app.navigation2.Navigator
import network.ApiBaseUrl
import permissions.UserPermissionsSource
import app.presentation.reducer.unexpectedEvent as logUnexpectedState
import resources.defaultResources
import screen.ScreenCommand
import screen.ScreenPlacement
import usecases.FetchMyClinics

/**
 * The Destination.NorneLin argument supplies the analytics screen for the clinic screen and
 * booking flows. jsonConfig is read only once, to fix the company-instead-of-clinic flag.
 */
internal class NorneLinViewModelImpl(
    private val screenPlacement: ScreenPlacement,
    private val baseUrl: ApiBaseUrl,
    private val destination: Destination.NorneLin,
    private val fetchNorneLin: FetchMyClinics,
    private val navigation: Navigator<Destination>,
    private val activityNavigation: ActivityNavigator,
    private val userPermissionsSource: UserPermissionsSource,
    private val startAppointmentBookingFlow: StartAppointmentBookingUseCase,
    private val syneTecEventsSource: ClinicFavoriteEvents,
    jsonConfig: JsonConfig,
) : NorneLinViewModel(initialState()),
    Loggable by createLogger() {

    /**
     * Stays null until the first fetch succeeds. loadFirstPage assigns it before dispatching
     * Loaded, and every refresh replaces it with the newly fetched pager. EndOfListReached and
     * loadNextPage read it to check for and request further pages.
     */
    private var pager: Pager<ClinicModel>? = null
    /**
     * Built once and handed to every Empty and Content state the reducer creates, so all of them
     * share this holder.
     */
    private val stateHolder: ClinicFavoriteStateHolder = createStateHolder(defaultResources())
    /**
     * Read once at construction and passed into each Empty, LoadError and Content state built
     * here, and into the info dialog.
     */
    private val showCompanyInsteadOfClinic = jsonConfig.isShowCompanyInsteadOfClinic

    /**
     * Starts the first page load and the unfavorite subscription as soon as the view model exists;
     * both report back through dispatch.
     */
    init {
        loadFirstPage(false)
        listenSyneTecEvents()
    }

    /**
     * Side effects such as navigation, screen commands, effects and page loads run inside the
     * reducer, while load results come back later as separate actions. An action the current state
     * does not expect goes to logUnexpectedState, whose result becomes the new state.
     */
    override val reducer: (NorneLinState, NorneLinViewModel.Action) -> NorneLinState = { state, action ->
        when (action) {
            BackClicked -> {
                navigation.navigateBack()
                state
            }
            is SyneTecClicked -> {
                // Navigation to SyneTec happens only from Content; in the other states the click
                // is only logged.
                when (state) {
                    is Empty,
                    is LoadError -> logUnexpectedState(state, action)
                    is Content -> {
                        navigation.forwardTo(
                            Destination.SyneTec(
                                Destination.SyneTec.Mode.Self(false, action.clinic.id),
                            )
                        )
                        state
                    }
                }
            }
            RetryClicked -> {
                // From Empty or LoadError the screen resets to the initial state and reloads the
                // first page. From Content, only a trailing Error item triggers another page
                // request.
                when (state) {
                    is Empty,
                    is LoadError -> initialState().also { loadFirstPage(force = false) }
                    is Content -> {
                        // Replace the trailing error item with a loading item and request the page again
                        val clinics = if (state.clinics.last() is NorneLinItem.Error) {
                            // Keeping only Clinic items drops the Error, so [A, B, Error] becomes
                            // [A, B, Loading] while loadNextPage runs in the background.
                            val list = state.clinics.filterIsInstance<NorneLinItem.Clinic>() + NorneLinItem.Loading
                            loadNextPage()
                            list
                        } else {
                            // Without a trailing Error the retry is ignored, so a pending request
                            // is not duplicated.
                            state.clinics
                        }
                        state.copy(clinics = clinics)
                    }
                }
            }
            // The state is left as it is. The refreshed list arrives through Loaded with the force
            // flag set, which replaces the Content list instead of extending it.
            RefreshClicked -> {
                sendCommand(ScreenCommand.ShowRefresh())
                loadFirstPage(force = true)

                state
            }
            is LoadFailed -> {
                // ShowError is emitted only from Empty or LoadError. Inside Content the failure
                // appears as a trailing Error item instead.
                when (state) {
                    is Empty,
                    is LoadError -> LoadError(showCompanyInsteadOfClinic).also {
                        emit(NorneLinViewModel.Effect.ShowError(action.error))
                    }
                    is Content -> {
                        // Loading and Error items are dropped first, so [A, B, Loading] becomes
                        // [A, B, Error]. A failure with no clinics left falls back to LoadError
                        // without emitting ShowError.
                        val clinics = state.clinics.filterIsInstance<NorneLinItem.Clinic>()

                        if (clinics.isEmpty()) LoadError(showCompanyInsteadOfClinic)
                        else state.copy(clinics = clinics + NorneLinItem.Error)
                    }
                }
            }
            is Loaded -> {
                when (state) {
                    is Empty,
                    is LoadError -> {
                        // Each item is mapped with the permissions current at this moment. An
                        // empty result shows Empty rather than an empty Content.
                        val clinics = action.status.items.map { clinic ->
                            clinic.toClinicItem(baseUrl, userPermissionsSource.current())
                        }
                        if (clinics.isEmpty()) Empty(stateHolder, showCompanyInsteadOfClinic)
                        else Content(clinics, stateHolder, showCompanyInsteadOfClinic, false)
                    }
                    is Content -> {
                        // A refreshed first page replaces the list, a further page is appended to it
                        val existing: List<NorneLinItem> = if (action.notifyFavoriteClinicEvents) {
                            // The flag is the force value from loadFirstPage, which is true only
                            // for RefreshClicked, so a refresh discards the old items.
                            emptyList()
                        } else {
                            // Otherwise Loading and Error markers are removed, and the new items
                            // are appended after the existing clinics.
                            state.clinics.filterIsInstance<NorneLinItem.Clinic>()
                        }
                        val clinics = existing + action.status.items.map { clinic ->
                            clinic.toClinicItem(baseUrl, userPermissionsSource.current())
                        }

                        // An empty combined list falls back to Empty. This keeps Content
                        // non-empty, which the last() calls in RetryClicked and EndOfListReached
                        // rely on.
                        if (clinics.isEmpty()) Empty(stateHolder, showCompanyInsteadOfClinic)
                        else state.copy(clinics = clinics, stateHolder = stateHolder)
                    }
                }
            }
            EndOfListReached -> {
                // Content requests another page only when the pager exists, is not complete and
                // the list ends with a Clinic. A trailing Loading or Error means a request is
                // pending or awaiting retry, so nothing is added.
                when (state) {
                    is LoadError -> logUnexpectedState(state, action)
                    is Empty -> state.copy(stateHolder = stateHolder)
                    is Content -> pager?.state?.let { pagerState ->
                        if (pagerState.isComplete) {
                            state
                        } else {
                            val clinics = when (state.clinics.last()) {
                                is NorneLinItem.Clinic -> {
                                    // Appending Loading before the request means repeated
                                    // EndOfListReached actions start no new request until Loaded
                                    // or LoadFailed replaces that marker.
                                    val list = state.clinics + NorneLinItem.Loading
                                    loadNextPage()
                                    list
                                }
                                NorneLinItem.Error,
                                NorneLinItem.Loading -> state.clinics
                            }
                            state.copy(clinics = clinics)
                        }
                    } ?: state
                }
            }
            is ContactClicked -> {
                when (state) {
                    is Empty,
                    is LoadError -> logUnexpectedState(state, action)
                    is Content -> {
                        // The contact is handed to the view as an effect; the state is unchanged.
                        emit(NorneLinViewModel.Effect.ShowContact(action.clinic.contact))
                        state
                    }
                }
            }
            is BookAppointmentClicked -> {
                // The clinic is looked up by id among Clinic items only. Only Online availability
                // starts booking and sets isBookingInProgress. Offline, Unavailable or an unknown
                // id leave the state unchanged, and an unknown id is also logged.
                when (state) {
                    is Content -> {
                        val newState = state.copy(isBookingInProgress = true)
                        val clinicItem = state.clinics
                            .filterIsInstance<NorneLinItem.Clinic>()
                            .firstOrNull { it.id == action.clinicId }

                        if (clinicItem == null) {
                            logUnexpectedState(state, action)
                        } else {
                            // The Online availability's placement type and id are passed with the
                            // clinic's DTO. The outcome arrives later as BookingStarted or
                            // BookingFailed.
                            when (val availability = clinicItem.availability) {
                                is BookingAvailability.Available.Online -> startAppointmentFlowBooking(
                                    clinicItem.id,
                                    availability.placementType,
                                    availability.placementId,
                                    clinicItem.clinic,
                                )
                                BookingAvailability.Unavailable,
                                is BookingAvailability.Available.Offline -> Unit
                            }
                        }
                        if (clinicItem?.availability is BookingAvailability.Available.Online) newState else state
                    }
                    is Empty,
                    is LoadError -> logUnexpectedState(state, action)
                }
            }
            is ClinicScreenClicked -> {
                // Opens the clinic screen in every state, with this screen's analytics name and
                // the action's args.
                activityNavigation.start(
                    ActivityNavigator.Target.ClinicScreen(AnalyticsScreens.of(destination), null, action.args)
                )
                state
            }
            is ClinicRemoved -> {
                // Dispatched for unfavorite events. In Content the clinic is filtered out along
                // with any Loading or Error marker, so removing B from [A, B, Loading] leaves [A],
                // and removing the last clinic switches to Empty. Empty and LoadError reload from
                // scratch.
                when (state) {
                    is Empty,
                    is LoadError -> initialState().also { loadFirstPage(force = false) }
                    is Content -> {
                        val clinics = state.clinics
                            .filterIsInstance<NorneLinItem.Clinic>()
                            .filter { it.id != action.clinicId }

                        if (clinics.isEmpty()) Empty(stateHolder, showCompanyInsteadOfClinic)
                        else state.copy(clinics = clinics)
                    }
                }
            }
            InfoClicked -> {
                // The dialog text depends on the company flag. The dialog is not offered from
                // LoadError.
                when (state) {
                    is Empty,
                    is Content -> {
                        sendCommand(
                            ScreenCommand.ShowDialog(createInfoDialog(defaultResources(), showCompanyInsteadOfClinic))
                        )
                        state
                    }
                    is LoadError -> logUnexpectedState(state, action)
                }
            }
            is BookingStarted -> {
                // A booking result clears isBookingInProgress and then either navigates to the
                // first booking step or shows the error. If the screen has left Content in the
                // meantime, the result is only logged.
                when (state) {
                    is Content -> state.copy(isBookingInProgress = false).also {
                        navigation.forwardTo(action.destination)
                    }
                    is LoadError,
                    is Empty -> logUnexpectedState(state, action)
                }
            }
            is BookingFailed -> {
                when (state) {
                    is Content -> state.copy(isBookingInProgress = false).also {
                        emit(NorneLinViewModel.Effect.ShowError(action.error))
                    }
                    is LoadError,
                    is Empty -> logUnexpectedState(state, action)
                }
            }
        }
    }

    /**
     * Fetches the first page, stores the returned pager on success and dispatches exactly one
     * action. That is Loaded with the pager state and the force flag, or LoadFailed with the
     * mapped error after logging it.
     */
    private fun loadFirstPage(force: Boolean): Job =
        viewModelScope.launch {
            fetchNorneLin()
                .fold(
                    onSuccess = { model ->
                        pager = model
                        Loaded(model.state, force)
                    },
                    onFailure = { error ->
                        logError(loggerTag, error, "Failed to load my clinics")
                        LoadFailed(error.map())
                    },
                )
                .let { action -> dispatch(action) }
        }

    private fun loadNextPage(): Job =
        viewModelScope.launch {
            // Asks the stored pager for its next page and, on success, reports pager.state,
            // ignoring the value nextPage returned. checkNotNull throws if this runs before any
            // successful first load.
            checkNotNull(pager).nextPage()
                .fold(
                    onSuccess = {
                        Loaded(checkNotNull(pager).state, false)
                    },
                    onFailure = { error ->
                        logError(loggerTag, error, "Failed to load next page of my clinics")
                        LoadFailed(error.map())
                    },
                )
                .let { action -> dispatch(action) }
        }

    /**
     * Starts the booking flow for one clinic, with this screen as both the analytics origin and
     * the source screen. The first flow step is converted into a destination and reaches the
     * reducer as BookingStarted, and a failure arrives as BookingFailed.
     */
    private fun startAppointmentFlowBooking(
        clinicId: Long,
        placementType: String,
        placementId: String,
        clinic: InCareClinicDto,
    ): Job =
        viewModelScope.launch {
            // Marks this screen as the booking source.
            val args = ScreenArgs(AnalyticsScreens.of(destination))
            startAppointmentBookingFlow(
                clinicId,
                clinic.name,
                clinic.logoUrl,
                clinic.location,
                null,
                null,
                args,
                AnalyticsEvent.BookingStarted.Origin.FromScreen(AnalyticsScreens.of(destination)),
            ).fold(
                onSuccess = { appointmentFlowStep ->
                    BookingStarted(appointmentFlowStep.toDestination())
                },
                onFailure = { error ->
                    logError(loggerTag, error, "Failed to acquire first appointment booking step")
                    BookingFailed(error.map())
                },
            ).let { action -> dispatch(action) }
        }

    /**
     * Collects favorite events for the lifetime of viewModelScope; each unfavorite event becomes a
     * ClinicRemoved action carrying the clinic id. It is called from init.
     */
    fun listenSyneTecEvents(): Job =
        syneTecEventsSource
            .events()
            .onEach { event ->
                when (event) {
                    is ClinicFavoriteAction.OnClinicUnFavorite -> dispatch(ClinicRemoved(event.clinicId))
                }
            }
            .launchIn(viewModelScope)
}
