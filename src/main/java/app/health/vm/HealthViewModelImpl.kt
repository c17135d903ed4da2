/*
 * Serves as the health screen's store, turning server data and user actions into ScreenState,
 * navigation and one-off effects. On construction it loads the whole screen in parallel and
 * dispatches either a DataLoaded or a Failed event. After that, every event goes through reduce,
 * which returns the next state and may also navigate, send effects or update the dialog. The Load*
 * and Refresh* step classes call back into the public fetch lambdas declared here. The stories
 * list and feedPagedList are shared between the reducer and coroutines launched on viewModelScope,
 * and those coroutines report results back only by dispatching events.
 */
package app.health.vm

import app.navigation.compose.toRoute
import belsatra.toDestination
import booking.core.StartBelsaTraFlowUseCase
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.flow.EmptyStepInput
import app.flow.FlowStepOutputsRegistry
import app.health.vm.HealthContract.Dialog
import app.health.vm.HealthContract.Effect
import app.health.vm.HealthContract.Event
import doctoronline.DoctorOnlineEventsDispatcher
import errors.map
import family.FamilyUserAccess
import feed.FeedBlockState
import health.widgets.lane.CellPlacement
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lanes.Lane
import logging.Loggable
import logging.Logger
import logging.error
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.appointment.booking.AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic
import app.appointment.navigation.toDestination as toAppointmentDestination
import app.flow.FlowStepWithOutput
import kotlinx.coroutines.Job
import me.ondoc.patient.libs.network.emc.data.EmcStartScreenEndpoints
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints
import me.ondoc.platform.config.JsonConfig
import mvi.DialogState
import mvi.Store
import app.navigation2.Navigator
import pelvebex.OnStoryWatched
import pelvebex.StoryWatchedCallback
import stories.StoryModel
import tracking.AnalyticsTracker
import java.util.Locale
import clinic.OpinionDetails
import family.models.FeedGreeting
import family.models.FeedItem
import family.models.FeedWidget
import insurance.InsuranceCertificate
import me.ondoc.patient.libs.network.PagedList
import me.ondoc.patient.libs.network.insurance.data.InsuranceEndpoints
import android.content.res.Resources
import app.feed.mapper.mapFeed
import feedmodel.Announcement
import feedmodel.Offer
import feedmodel.Promo
import network.ApiBaseUrl
import app.chat.reducers.ConsultationsEvent
import app.chat.reducers.DoctorsCountdownEvent
import app.chat.reducers.reduce
import app.ui.TimeZoneProvider
import events.EventKind
import locale.LocaleProvider
import java.time.ZoneId
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import counters.CountersInteractor
import widgetnavigation.WidgetActivities
import reducers.reduceOnByUiEvent
import appointments.AppointmentModel
import app.chat.reducers.reduceOnScreenDataLoadEvent
import app.chat.reducers.reduceState
import app.health.vm.HealthContract.Event.Internal.OnScreenDataLoad
import app.vpn.VpnStateSource
import app.widgets.HomeWidget
import app.widgets.toHomeWidget

/**
 * The health screen: loads the greeting, both widget lanes, the stories and the first page of the
 * feed together, then reduces the screen's events (its UI events in reduceOnByUiEvent).
 */
class HealthViewModelImpl internal constructor(
    val navigation: Navigator<Destination>,
    val jsonConfig: JsonConfig,
    val familyUserInteractor: FamilyUserAccess,
    val analyticsTracker: AnalyticsTracker,
    val doctorOnlineEventsDispatcher: DoctorOnlineEventsDispatcher,
    val fetchDoctorChatRoom: FetchDoctorChatRoom,
    private val feedEndpoints: FeedEndpoints,
    private val startScreenEndpoints: EmcStartScreenEndpoints,
    private val insuranceEndpoints: InsuranceEndpoints,
    storyWatched: StoryWatchedCallback,
    private val appReleasedAt: String,
    private val startBelsaTraFlowUseCase: StartBelsaTraFlowUseCase,
    private val bookingFlow: AppointmentBookingFlow,
    val baseUrl: ApiBaseUrl,
    val resources: Resources,
    val tzProvider: TimeZoneProvider,
    val localeProvider: LocaleProvider,
    private val eventsEndpoints: EventsEndpoints,
    val notificationsCountersInteractor: CountersInteractor,
    /** Whether the VPN notice shows (read once a load). */
    val vpnStateProvider: VpnStateSource,
    /** What the advantage widgets start besides the navigator's screens. */
    val widgetsInteractor: screens.ActivityNavigation = WidgetActivities(navigation),
) : Store<ScreenState, Event, Effect>(ScreenState.LoadingState(true, true)), Loggable by loggable() {

    /** The feed's first page and the archive's, as last loaded (the reducers map them again). */
    var feedPagedList: PagedList.Page<FeedItem> = PagedList.Page(emptyList())
    var archiveFeedPagedList: PagedList.Page<FeedItem> = PagedList.Page(emptyList())

    /** The stories that opened by themselves once. */
    val autoStartedStoriesStore = AutoStartedStoriesStore()
    /**
     * A new ScreenConfig is built on every read, so a changed baseUrl value shows up on the next
     * access.
     */
    val config: ScreenConfig get() = ScreenConfig(baseUrl.value)
    val timeZoneProvider: TimeZoneProvider get() = tzProvider
    /** What the feed's dates are written with. */
    val dateFormatter: Resources get() = resources

    /** Reads the online doctor's state (getOnlineDoctorState), as the first load's end does. */
    val onlineDoctorState: Unit get() = getOnlineDoctorState()

    /**
     * Public entry for the UI: events sent here reach the reducer below through the Store's
     * dispatch.
     */
    fun send(event: Event) = dispatch(event)

    /**
     * Takes the same path as sendEffect, which forwards to the Store's sendSideEffect.
     */
    fun emit(effect: Effect) = sendEffect(effect)

    /**
     * Kept apart from ScreenState, so dialogs are not affected by state replacement; it starts
     * Hidden and changes only through updateDialog.
     */
    private val dialogState = MutableStateFlow<DialogState<Dialog>>(DialogState.Hidden)
    val dialog: StateFlow<DialogState<Dialog>> = dialogState

    /** The stories not closed yet; the stories block shows the first. */
    private var stories: List<StoryModel> = emptyList()

    /* The fetches the screen's load and refresh steps (the Load* and Refresh* classes) run; set before init loads. */
    val fetchGreetingWidgets: suspend () -> Result<FeedGreeting> = { runCatching { feedEndpoints.getGreeting() } }
    /**
     * Sends appReleasedAt with the request, the same value that widgetOf sends.
     */
    val fetchBeforeActualWidgets: suspend () -> Result<List<FeedWidget>> = {
        runCatching { feedEndpoints.getBeforeActualWidgets(appReleasedAt) }
    }
    /**
     * Any exception from the endpoint becomes a failed Result through runCatching, so callers
     * choose between getOrThrow and getOrNull.
     */
    val fetchActualWidgets: suspend () -> Result<List<FeedWidget>> = { runCatching { feedEndpoints.getActual() } }
    /**
     * Always asks for offset 0 and FEED_PAGE_SIZE items with an empty filter list, so every call
     * returns the first page again.
     */
    val fetchFeed: suspend () -> Result<PagedList.Page<FeedItem>> = {
        runCatching { PagedList.Page(feedEndpoints.getFeedDaily(0, FEED_PAGE_SIZE, emptyList())) }
    }
    /**
     * Uses the same offset and size as fetchFeed but reads the history endpoint.
     */
    val fetchArchiveFeed: suspend () -> Result<PagedList.Page<FeedItem>> = {
        runCatching { PagedList.Page(feedEndpoints.getFeedHistory(0, FEED_PAGE_SIZE, emptyList())) }
    }
    /**
     * Used by LoadOpinionDetails during load and called directly by refreshWidgets.
     */
    val fetchBelsaTra: suspend () -> Result<OpinionDetails> = { runCatching { feedEndpoints.getBelsaTra() } }
    /**
     * Reads only the first 20 certificates, starting at 0.
     */
    val fetchInsuranceActivatedPrograms: suspend () -> Result<List<InsuranceCertificate>> = {
        runCatching { insuranceEndpoints.getInsuranceCertificates(0, FEED_PAGE_SIZE) }
    }

    /** The patient's barcode and personal doctor come within the server's widgets. */
    private suspend inline fun <reified T : MainScreenState> widgetOf(): T =
        (feedEndpoints.getBeforeActualWidgets(appReleasedAt) + feedEndpoints.getActual())
            .firstNotNullOf { it.toWidgetWithBadge()?.widget as? T }

    /**
     * widgetOf fetches both widget lists again and keeps the first entry that maps to a Barcode.
     * If none maps, firstNotNullOf throws NoSuchElementException, which runCatching turns into a
     * failed Result.
     */
    val fetchBarcode: suspend () -> Result<MainScreenState.PatientIdentifier.Barcode> = { runCatching { widgetOf() } }
    /**
     * Works the same way as fetchBarcode, so one load issues two more widget requests for each of
     * these two lambdas.
     */
    val fetchPersonalDoctor: suspend () -> Result<MainScreenState.PersonalDoctor> = { runCatching { widgetOf() } }

    /**
     * Delegates to the private reduce so reducing can also change the stories list and
     * feedPagedList, which live outside ScreenState.
     */
    override val reducer: (ScreenState, Event) -> ScreenState = { state, event -> reduce(state, event) }

    init {
        // The load starts before the story collector is attached, and its result arrives later as
        // an OnScreenDataLoad event.
        load()
        viewModelScope.launch {
            // Null values are dropped, and each watched story becomes a StoryWatched event, so
            // markWatched always runs inside the reducer; collection lasts as long as
            // viewModelScope does.
            storyWatched.flow().filterNotNull().collect { dispatch(Event.Screen.StoryWatched(it)) }
        }
    }

    /**
     * Several branches only perform side effects (navigation, effects, dialog changes) and return
     * the state they were given unchanged.
     */
    private fun reduce(state: ScreenState, event: Event): ScreenState = when (event) {
        is Event.Ui -> reduceOnByUiEvent(state, event)
        is Event.Screen.StoryCloseClick -> {
            // Removes every story with that id; if none remain, storiesBlock returns null and the
            // block disappears.
            stories = stories.filterNot { it.storyId == event.storyId }
            withStories(state)
        }
        is Event.Screen.StoryWatched -> {
            markWatched(event.watched)
            withStories(state)
        }
        is Event.Screen.FeedCardClick -> {
            // A null destination means no navigation happens; for a Promo card the URL effect has
            // already been sent inside feedCardDestination.
            feedCardDestination(event.card)?.let(navigation::forwardTo)
            state
        }
        is Event.Screen.NewsClick -> {
            navigation.forwardTo(Destination.News(event.newsId))
            state
        }
        Event.Screen.DialogDismissed -> {
            // Only the dialog flow changes here; ScreenState is left as it was.
            updateDialog(DialogState.Hidden)
            state
        }
        is Event.Loading.Loaded -> event.state
        is OnScreenDataLoad -> reduceOnScreenDataLoadEvent(state, event)
        is Event.ScreenEvent -> reduceState(state, event)
        is Event.Reducers.Consultations -> reduce(state, event.event)
        is Event.Reducers.ChatClose -> reduce(state, event.event)
        is Event.Reducers.Countdown -> reduce(state, event.event)
        is Event.Reducers.DoctorsList -> reduce(state, event.event)
        // Clears only the blocking loader; the refreshing indicator stays as it was.
        Event.Loading.BookingStarted -> withoutLoader(state)
        is Event.Loading.Failed -> {
            Logger.error(loggerTag, "Health screen failed to load: ${event.message}")
            // Replaces the whole state, so data already shown is dropped until a new load
            // succeeds.
            ScreenState.ErrorState
        }
        is Event.DoctorChat.ChatLoaded -> {
            navigation.forwardTo(
                Destination.PatientChatMessages(event.chatRoom.id, Destination.PatientChatMessages.ChatType.Doctor)
            )
            // Opens the doctor chat and clears the blocking loader, while ChatRoom.Loaded below
            // clears the refreshing indicator instead.
            withoutLoader(state)
        }
        is Event.DoctorChat.ChatLoadFailed -> {
            // The message is shown as an effect and the screen keeps its data, with only the
            // loader removed.
            sendEffect(Effect.ShowError(event.message))
            withoutLoader(state)
        }
        is Event.ChatRoom.Loaded -> {
            navigation.forwardTo(
                Destination.PatientChatMessages(event.chatRoom.id, Destination.PatientChatMessages.ChatType.Doctor)
            )
            withoutRefreshing(state)
        }
        is Event.ChatRoom.Failure -> {
            sendEffect(Effect.ShowError(event.message))
            withoutRefreshing(state)
        }
        Event.Doctors.Success -> {
            // Returns the current state at once; the refreshed page arrives later as a
            // Consultations event from refreshFeed.
            refreshFeed()
            state
        }
        is Event.Doctors.Failure -> {
            sendEffect(Effect.ShowError(event.message))
            state
        }
        is Event.Clinics.Loaded -> {
            // Appends the new items to the stored page and passes the whole list to the imported
            // consultations reducer. For example, 20 stored items plus 20 new ones give a page of
            // 40.
            feedPagedList = PagedList.Page(feedPagedList.items + event.items)
            reduce(state, ConsultationsEvent.Loaded(feedPagedList))
        }
        is Event.Clinics.Failure -> (state as? ScreenState.ScreenShownState)?.let { shown ->
            shown.copy(feedBlockState = shown.feedBlockState.copy(
                data = shown.feedBlockState.data.map { if (it == feedmodel.FeedItem.Shim) feedmodel.FeedItem.PaginationError else it },
            ))
        } ?: state
    }

    /**
     * Only a shown screen carries the indicator; loading and error states are returned as they
     * are.
     */
    private fun withoutRefreshing(state: ScreenState): ScreenState =
        (state as? ScreenState.ScreenShownState)?.copy(isRefreshingIndicationShown = false) ?: state

    /** A watched story is no longer new; one that archives itself leaves the block. */
    private fun markWatched(watched: OnStoryWatched) {
        // Only the story with the watched id changes: it is removed when auto-archiving is enabled
        // and otherwise marked as no longer new. For example, with stories 1, 2 and 3, watching 2
        // with auto-archive gives 1 and 3.
        stories = stories.mapNotNull { story ->
            when {
                story.storyId != watched.storyId -> story
                watched.isAutoArchiveEnabled -> null
                else -> story.copy(isNew = false)
            }
        }
    }

    /**
     * Rebuilds the stories block from the current stories list, and only when the screen is shown.
     */
    private fun withStories(state: ScreenState): ScreenState =
        (state as? ScreenState.ScreenShownState)?.copy(storiesBlockState = storiesBlock()) ?: state

    /**
     * Preview text is visible only for stories that have text. An empty list gives null, which
     * hides the block.
     */
    private fun storiesBlock(): ApplyClicked? = stories.map { story ->
        StoryState(
            storyId = story.storyId,
            imageUrl = story.imageUrl,
            isIndicatedAsNew = story.isNew,
            text = story.text,
            isPreviewTextVisible = story.text != null,
            isAutoStartEnabled = story.isAutoStartEnabled,
        )
    }.takeIf { it.isNotEmpty() }?.let(::ApplyClicked)

    /**
     * Does nothing unless the screen is shown.
     */
    private fun withoutLoader(state: ScreenState): ScreenState =
        (state as? ScreenState.ScreenShownState)?.copy(isBlockingLoading = false) ?: state

    /** Loads the whole screen through its load steps; what it ends with comes back as an OnScreenDataLoad event. */
    fun loadScreenData() = load()

    /**
     * Runs the ten load steps together: the greeting, both widget lanes, the feed and its archive
     * must come; the barcode, family member, opinion, personal doctor and certificates may fail.
     */
    private fun load() {
        // Everything runs in one coroutine; coroutineScope makes a failed required step cancel the
        // other steps and rethrow, and runCatching catches that.
        viewModelScope.launch {
            // Inside launch, this refers to the coroutine scope, so the steps get the view model
            // through this reference.
            val vm = this@HealthViewModelImpl
            val result = runCatching {
                coroutineScope {
                    // getOrThrow makes the greeting, both widget lanes, the feed and the archive
                    // required: if any of them fails, the whole load fails.
                    val header = async { LoadGreetingWidgets(vm)().getOrThrow().toMainHeader() }
                    val all = async { LoadBeforeActualWidgets(vm)().getOrThrow() }
                    val actual = async { LoadActualWidgets(vm)().getOrThrow() }
                    val feed = async { LoadFeed(vm)().getOrThrow() }
                    val archive = async { LoadArchiveFeed(vm)().getOrThrow() }
                    // getOrNull makes this step and the next three optional: a failure becomes
                    // null in DataLoaded.
                    val barcode = async { LoadBarcode(vm)().getOrNull() }
                    val member = async { LoadFamilyUser(vm)().getOrNull() }
                    val opinion = async { LoadOpinionDetails(vm)().getOrNull() }
                    val doctor = async { LoadPersonalDoctor(vm)().getOrNull() }
                    // A failed certificates request gives an empty list instead of null.
                    val certificates = async { LoadInsuranceActivatedPrograms(vm)().getOrNull().orEmpty() }
                    // Widgets that toHomeWidget cannot map are dropped from both lanes.
                    val allWidgets = all.await().mapNotNull { it.toHomeWidget() }
                    // Stories are taken only from STORY widgets in the before-actual lane and
                    // replace the list before DataLoaded is dispatched; widgets without a story
                    // are skipped.
                    stories = allWidgets.filter { it.type == HomeWidget.Type.STORY }.mapNotNull { it.story }
                    OnScreenDataLoad.DataLoaded(
                        header.await(), allWidgets, actual.await().mapNotNull { it.toHomeWidget() },
                        feed.await(), archive.await(), barcode.await(), member.await(), opinion.await(),
                        doctor.await(), certificates.await(),
                    )
                }
            }
            // Exactly one event is dispatched: DataLoaded on success, or Failed with the mapped
            // error message.
            dispatch(result.getOrElse { OnScreenDataLoad.Failed(it.map()) })
        }
    }

    fun sendEffect(effect: Effect) = sendSideEffect(effect)

    /** Where a feed card leads: its news, survey, event, review or the loyalty program; a campaign to its link. */
    private fun feedCardDestination(card: feedmodel.FeedItem.Card): Destination? = when (card) {
        is Offer -> Destination.News(card.news.id())
        is feedmodel.FeedItem.Card.Questionnaire -> Destination.Survey(card.surveyId)
        is feedmodel.FeedItem.Card.Survey -> Destination.MedicalSurvey(card.recordId)
        is feedmodel.FeedItem.Card.Consultation -> eventDetails(card.appointmentId)
        is feedmodel.FeedItem.Card.Event -> eventDetails(card.appointmentId)
        is feedmodel.FeedItem.Card.Review -> card.clinic.id.let { id ->
            (id as? catalog.ClinicIdentity.Id)?.let { Destination.ClinicReview.FromArchiveFeed(it.id, card.feedId ?: 0) }
        }
        is feedmodel.FeedItem.Card.Recipe -> Destination.LegacyXmlScreen.Medicine
        is Announcement -> Destination.LegacyXmlScreen.Loyalty(null)
        is Promo -> {
            // A Promo opens its deep link through an effect and returns null so that no navigation
            // follows; without a link nothing happens.
            card.deepLink?.let { sendEffect(Effect.OpenUrl(it)) }
            null
        }
        is feedmodel.FeedItem.Card.Appointment, is feedmodel.FeedItem.Card.ClinicPost, is feedmodel.FeedItem.Card.News,
        is feedmodel.Reminder -> null
    }

    /**
     * Consultation and event cards both open the same event details screen, tagged with the
     * "health" broadcast key.
     */
    private fun eventDetails(id: Long) = Destination.Events.EventDetails.View(id, broadcastKey = "health")

    /** Loads the feed's first page again; the consultations reducer maps it into the shown feed. */
    fun refreshFeed() {
        viewModelScope.launch {
            // A failed fetch is ignored. A successful one replaces feedPagedList entirely,
            // dropping any pages appended through Clinics.Loaded.
            fetchFeed().onSuccess { page ->
                feedPagedList = page
                dispatch(Event.Reducers.Consultations(ConsultationsEvent.Loaded(page)))
            }
        }
    }

    /**
     * The online doctor's state: the seconds until the patient's next video consultation of the
     * feed (none: null), which shows or hides the online doctor's countdown.
     */
    fun getOnlineDoctorState() {
        // The current time in epoch seconds, so startDate values are compared as seconds.
        val now = System.currentTimeMillis() / 1000
        // Keeps upcoming video chat items whose start is still in the future and takes the
        // earliest. For example, at now 1000 with starts 900, 1300 and 1600, the earliest is 1300.
        val next = feedPagedList.items
            .filter { it.kind() == EventKind.UPCOMING_VIDEO_CHAT }
            .mapNotNull { it.appointment()?.startDate?.takeIf { start -> start > now } }
            .minOrNull()
        // In that example the countdown gets 300 seconds; with no future video chat it gets
        // Show(null).
        dispatch(Event.Reducers.Countdown(DoctorsCountdownEvent.Show(next?.minus(now))))
    }

    fun updateDialog(state: DialogState<Dialog>) {
        // Any observer of dialog sees the new value at once; DialogDismissed resets it to Hidden.
        dialogState.value = state
    }

    /** Starts the second opinion request and opens its first step; the flow ends back here. */
    fun startBelsaTraFlow() {
        viewModelScope.launch {
            // The two nulls and the AppRoot route are passed as they stand; success navigates to
            // the returned step and failure shows the mapped error.
            startBelsaTraFlowUseCase(null, null, Destination.AppRoot::class.toRoute()).fold(
                { navigation.forwardTo(it.toDestination()) },
                { sendEffect(Effect.ShowError(it.map())) },
            )
        }
    }

    /** Withdraws the patient's second opinion request, then reloads the screen. */
    fun cancelBelsaTra() {
        viewModelScope.launch {
            // An exception or an unsuccessful response both count as failure; the fallback text is
            // used only when there is no exception to map.
            val response = runCatching { feedEndpoints.deleteBelsaTra() }
            if (response.getOrNull()?.isSuccessful != true) {
                sendEffect(Effect.ShowError(response.exceptionOrNull()?.map() ?: "The request was not withdrawn"))
            }
            // The retry event is dispatched whether or not the withdrawal succeeded.
            dispatch(Event.Ui.OnErrorRetryButtonClick)
        }
    }

    /**
     * Starts the light diagnostic booking at the clinic (its chosen clinic) and opens its first
     * step; null when the clinic has no code for it.
     */
    fun openDiagnosticLite(clinicId: Long, code: String?, clinicName: String?, address: String?): Job? {
        // Without a code, nothing is launched and the caller gets null.
        if (code == null) return null
        Logger.i(loggerTag, "Diagnostic lite at $clinicId $clinicName, $address")
        // The registry already holds the ClinicChosen step's output, naming this clinic by id and
        // name.
        val registry = FlowStepOutputsRegistry.EMPTY
            .withStepOutput(FlowStepWithOutput(DiagnosticLiteClinic.ClinicChosen, DiagnosticLiteClinic.Chosen(xi0.Clinic(clinicId, clinicName))))
        // The start step's output limits the diagnostic type to a list with just this one clinic
        // id.
        val start = DiagnosticLite.Start.Output(DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType(listOf(clinicId)))
        // The returned Job lets the caller wait for or cancel the step lookup.
        return viewModelScope.launch {
            bookingFlow.getNextStep(registry, FlowStepWithOutput(DiagnosticLite.Start, start)).fold(
                { navigation.forwardTo(it.toAppointmentDestination()) },
                { sendEffect(Effect.ShowError(it.map())) },
            )
            // Dispatched after either outcome, so the blocking loader is cleared whether
            // navigation happened or an error was shown.
            dispatch(Event.Loading.BookingStarted)
        }
    }

    /** Booking at a clinic starts from the clinic's profile. */
    fun startBookingFlowForParticularClinic(clinicId: Long, doctorId: Long?) {
        // Opens the clinic screen with Self(true, clinicId), while openClinic passes false.
        navigation.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(true, clinicId)))
    }

    /** Booking with a doctor starts from the doctor's profile. */
    fun startBookingFlowForDoctor(doctorId: Long) {
        navigation.forwardTo(Destination.DoctorProfile(doctorId))
    }

    /** The patient's chats, where the clinic's chat is. */
    fun openClinicChat(clinicId: Long) {
        Logger.i(loggerTag, "Clinic chat of $clinicId")
        // Opens the general chats list for every clinic id; the id is only logged.
        navigation.forwardTo(Destination.LegacyXmlScreen.Chats)
    }

    /** The effects the navigation bar's taps give the screen. */
    fun setNavBarInfoEffect(effect: Effect) = sendEffect(effect)

    /**
     * Not wrapped in runCatching, so any exception from forDoctor reaches the caller.
     */
    suspend fun getFetchDoctorChatRoom(doctorId: Long): ChatRoomModel = fetchDoctorChatRoom.forDoctor(doctorId)

    /** Cancels the online doctor's appointment [appointmentId]. */
    suspend fun cancelOnlineAppointment(appointmentId: Long): Result<AppointmentModel> =
        runCatching { eventsEndpoints.cancelEvent(appointmentId) }

    /** Reads the widgets again (the refresh steps); the widgets' reducer (reduceState) puts them on the shown screen. */
    fun refreshWidgets() {
        // Unlike load, these requests run one after another, not in parallel.
        viewModelScope.launch {
            val vm = this@HealthViewModelImpl
            // If the greeting or either widget lane fails, the coroutine ends silently and the
            // shown state is left unchanged.
            val header = RefreshGreetingWidgets(vm)().getOrNull()?.toMainHeader() ?: return@launch
            val all = RefreshBeforeActualWidgets(vm)().getOrNull() ?: return@launch
            val actual = fetchActualWidgets().getOrNull() ?: return@launch
            val allWidgets = all.mapNotNull { it.toHomeWidget() }
            // The stories list is replaced before the widgets are dispatched, just as in load.
            stories = allWidgets.filter { it.type == HomeWidget.Type.STORY }.mapNotNull { it.story }
            // The four optional fetches run only after the required ones succeed; a failure gives
            // null, or an empty list for certificates.
            dispatch(Event.ScreenEvent.DataLoaded(
                header, allWidgets, actual.mapNotNull { it.toHomeWidget() }, fetchBarcode().getOrNull(),
                fetchBelsaTra().getOrNull(), fetchPersonalDoctor().getOrNull(), fetchInsuranceActivatedPrograms().getOrNull().orEmpty(),
            ))
        }
    }

    /** Hides the feed's entry [feedItemId] on the server. */
    fun hideFeed(feedItemId: Long) {
        viewModelScope.launch {
            // On success nothing changes locally; only a failure gives the user feedback, as an
            // error effect.
            runCatching { feedEndpoints.hideFeedItem(feedItemId) }.onFailure { sendEffect(Effect.ShowError(it.map())) }
        }
    }

    fun openClinic(clinicId: Long, feature: String?) {
        // Navigation happens first, so it still takes place when the state is not a shown screen
        // and the early return skips the dispatch.
        navigation.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinicId)))
        // Re-dispatches the current shown state with the refreshing indicator cleared; the
        // reducer's Loaded branch puts it in place.
        dispatch(Event.Loading.Loaded(withoutRefreshing(state.value) as? ScreenState.ScreenShownState ?: return))
    }

    /**
     * Unwraps the typed clinic id and delegates, so both overloads behave the same.
     */
    fun openClinic(clinicId: catalog.ClinicIdentity.Id, feature: String?) = openClinic(clinicId.id, feature)

    fun openDoctor(doctorId: Long) {
        navigation.forwardTo(Destination.DoctorProfile(doctorId))
        // Works like openClinic: navigate, then clear the refreshing indicator if the screen is
        // shown.
        dispatch(Event.Loading.Loaded(withoutRefreshing(state.value) as? ScreenState.ScreenShownState ?: return))
    }

    /** The story [storyId] was watched: it is no longer new. */
    fun markStoryWatched(storyId: Long) {
        // Unlike markWatched, this only clears the new flag and never removes a story, even when
        // auto-archive is enabled.
        stories = stories.map { if (it.storyId == storyId) it.copy(isNew = false) else it }
        (state.value as? ScreenState.ScreenShownState)?.let {
            // The stories list is updated in every case, but the block is rebuilt only when the
            // screen is shown.
            dispatch(Event.Loading.Loaded(it.copy(storiesBlockState = storiesBlock(), isRefreshingIndicationShown = false)))
        }
    }

    /** After the online appointment [appointmentId] was cancelled, the feed and the online doctor are read again. */
    fun repeatOnlineDoctorState(appointmentId: Long) {
        Logger.i(loggerTag, "Online appointment $appointmentId cancelled")
        viewModelScope.launch {
            // A failed fetch is ignored, and the countdown below is then computed from the page
            // stored before.
            fetchFeed().onSuccess { page ->
                feedPagedList = page
                dispatch(Event.Reducers.Consultations(ConsultationsEvent.Loaded(page)))
            }
            // Runs after the fetch completes, so on success the countdown uses the new page.
            getOnlineDoctorState()
        }
    }

    /** The feed's page after this one, appended to it by the view model. */
    suspend fun PagedList.Page<FeedItem>.loadAround(): PagedList.Page<FeedItem> =
        PagedList.Page(feedEndpoints.getFeedDaily(items.size, FEED_PAGE_SIZE, emptyList()))

    private companion object {
        // Serves as the page size for the feed, the archive, the certificates and loadAround.
        const val FEED_PAGE_SIZE = 20
    }
}
