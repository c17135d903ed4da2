package app.health

import app.health.vm.HealthContract.Dialog
import app.health.vm.HealthContract.Effect
import app.health.vm.HealthContract.Event
import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import app.health.vm.ScreenState
import app.health.vm.toWidgetWithBadge
import app.healthplan.reduce
import app.healthplan.toScreenState
import app.navigation2.NavigationSource
import app.navigation2.Navigator
import app.navigation2.SharedElement
import clinic.ClinicModel2
import family.models.FeedWidget
import healthplan.welcomeletter.BaseViewModel
import healthplan.welcomeletter.WelcomeLetterModel
import healthplan.welcomeletter.WelcomeLetterViewModelImpl
import healthplanstore.HealthPlanIntent.HealthPlanAction.HealthPlanClick
import healthplanstore.PhoneCallRequest
import healthplanstore.ScreenHost
import healthplanstore.ScreenState as PlanState
import health.widgetclick.reduceOnByUiWidgetClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import navigation.keys.ScreenKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import app.chat.reducers.reduce
import app.chat.reducers.DoctorItem
import app.chat.reducers.DoctorsListEvent
import app.chat.reducers.HeaderItem
import app.chat.reducers.SpacerItem
import reducers.reduceOnByUiEvent
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ctabutton.CtaButtonState
import server.StandInRule

/** The rules the health screen, its widgets, the health plan and the welcome letter rest on. */
@RunWith(RobolectricTestRunner::class)
class HealthRulesTest {

    /** Keeps where the screens were sent. */
    private class RecordingNavigator : Navigator<Destination> {
        /**
         * Destinations in the order they were opened; tests read the last one or check that none
         * was opened. JUnit builds a new test instance per test, so each test starts with an empty
         * list.
         */
        val opened = mutableListOf<Destination>()
        override fun navigateBack() = Unit
        override fun popUpTo(screenRoute: String, isInclusive: Boolean) = Unit
        override fun navigateToMain() = Unit
        /**
         * Only the destination is kept; popUpTo, the shared element, the source and the result key
         * are ignored.
         */
        override fun forwardTo(
            destination: Destination,
            popUpTo: ScreenKey<out Destination>?,
            sharedElement: SharedElement?,
            navigationSource: NavigationSource?,
            resultKey: Long?,
        ) {
            opened += destination
        }
    }

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private val navigator = RecordingNavigator()
    private val koin get() = GlobalContext.get()

    /** Runs the main thread's work until [done], as the server's answers arrive. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 400 rounds, each advancing the main looper's clock by 25 ms and then sleeping 25
        // ms of real time, so about ten seconds of each before giving up.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            // Checked right after the looper ran, so work posted by an answer is already applied.
            if (done()) return
            // The sleep gives threads off the main looper real time to deliver the server's
            // answers.
            Thread.sleep(25)
        }
        // An AssertionError makes a timeout fail the test as any other assertion would.
        throw AssertionError("Timed out")
    }

    /** The health screen's view model, once its first load shows the screen. */
    private fun shownViewModel() = HealthViewModelImpl(
        navigator, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), "2025-01-01", koin.get(), koin.get(),
        koin.get(), org.robolectric.RuntimeEnvironment.getApplication().resources, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
    ).also { viewModel -> waitFor { viewModel.state.value is ScreenState.ScreenShownState } }

    @Test
    fun serverWidgetsBecomeTheirStatesAndThoseWithoutTheirDataAreDropped() {
        val clinic = ClinicModel2(7, phone = "74951234567")
        // A CLINIC_PHONE widget that carries its clinic becomes the ClinicPhone state for that
        // clinic.
        assertEquals(MainScreenState.ClinicPhone(clinic), FeedWidget("CLINIC_PHONE", clinic = clinic).toWidgetWithBadge()?.widget)
        // Two phones make BothPhones; the badge flag and the config colour are carried onto the
        // result.
        val both = FeedWidget("OPERATOR_CHAT", hasBadge = true, color = "#FFEEDD", phone = "1", additionalPhone = "2").toWidgetWithBadge()!!
        assertEquals(MainScreenState.ContactState.OperatorChat(MainScreenState.ContactState.PhonesState.BothPhones("1", "2")), both.widget)
        assertTrue(both.isBadgeShown)
        assertEquals("#FFEEDD", both.configColor)
        // A known type without its data, and an unknown type, both map to null and are dropped.
        assertNull(FeedWidget("BARCODE").toWidgetWithBadge())
        assertNull(FeedWidget("SOMETHING_NEW").toWidgetWithBadge())
    }

    @Test
    fun widgetClicksCallTheClinicOrAskWhichPhoneAndAPaymentWithoutItsAppointmentFails() {
        val viewModel = shownViewModel()
        val shown = viewModel.state.value as ScreenState.ScreenShownState
        val clinic = ClinicModel2(7, phone = "74951234567")

        // A clinic phone click is handled as a side effect: the clinic's 11-digit number starting
        // with 7 is posted as a call with a plus in front.
        viewModel.reduceOnByUiWidgetClick(shown, Event.Ui.WidgetClick(MainScreenState.ClinicPhone(clinic)))
        assertEquals(Effect.CallPhone("+74951234567"), runBlocking { viewModel.observeSideEffects().first() })

        val phones = MainScreenState.ContactState.PhonesState.BothPhones("1", "2")
        // With two ambulance phones the reducer asks which one through a dialog instead of
        // calling.
        viewModel.reduceOnByUiWidgetClick(shown, Event.Ui.WidgetClick(MainScreenState.ContactState.CallAmbulance(phones)))
        assertEquals(Dialog.PhoneChoice("1", "2"), (viewModel.dialog.value as mvi.DialogState.Shown).dialog)

        val clinicBooking = viewModel.reduceOnByUiWidgetClick(
            shown, Event.Ui.WidgetClick(MainScreenState.ClinicAppointmentState.SpecificClinicAppointment(clinic))
        )
        // Booking at a specific clinic blocks the screen while the booking flow opens in self mode
        // with the clinic's id 7.
        assertTrue((clinicBooking as ScreenState.ScreenShownState).isBlockingLoading)
        assertEquals(Destination.SyneTec(Destination.SyneTec.Mode.Self(true, 7)), navigator.opened.last())

        val failed = runCatching {
            viewModel.reduceOnByUiWidgetClick(shown, Event.Ui.WidgetClick(MainScreenState.AppointmentDeferredPaymentFail(null)))
        }
        // runCatching holds the exception, so the test checks its type instead of letting it fail
        // the run.
        assertTrue(failed.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun theLoadReducersDropWidgetsWithoutTheirDataTitleByTheDoctorSearchAndAFailedLoadShowsItsError() {
        val viewModel = shownViewModel()
        val shown = viewModel.state.value as ScreenState.ScreenShownState
        val header = app.health.vm.MainHeader(emptyList(), isDoctorSearchShown = false)
        val card = app.widgets.HomeWidget(app.widgets.HomeWidget.Type.MEDICAL_CARD, isVisible = true)
        val ambulance = app.widgets.HomeWidget(app.widgets.HomeWidget.Type.CALL_AMBULANCE)
        val orders = app.widgets.HomeWidget(app.widgets.HomeWidget.Type.ANALYSIS_ORDERS)
        // Refreshed widgets: the ambulance without an insurance certificate's phones and ANALYSIS_ORDERS are dropped.
        val refreshed = viewModel.reducer(
            shown, Event.ScreenEvent.DataLoaded(header, listOf(card, ambulance, orders), listOf(card), null, null, null, emptyList()),
        ) as ScreenState.ScreenShownState
        // Of the three widgets only the medical card is left, in both lanes.
        assertEquals(listOf(MainScreenState.MedicalCard(true)), refreshed.widgetsLane.map { it.widget })
        assertEquals(listOf(MainScreenState.MedicalCard(true)), refreshed.actualWidgetsLane.map { it.widget })
        assertTrue(refreshed.widgetsLane.single().isBadgeShown)

        // A reload of the shown screen replaces it at once; without the doctor search its title is the MIS one.
        val page = me.ondoc.patient.libs.network.PagedList.Page<family.models.FeedItem>(emptyList())
        // The full reload event, unlike the refresh above, also carries feed pages; empty ones are
        // used here.
        val reloaded = viewModel.reducer(
            shown, Event.Internal.OnScreenDataLoad.DataLoaded(header, listOf(card), emptyList(), page, page, null, null, null, null, emptyList()),
        ) as ScreenState.ScreenShownState
        // With isDoctorSearchShown false in the header the title state is StoryTarget.Doctor, and
        // no stories block is built.
        assertEquals(app.health.vm.StoryTarget.Doctor, reloaded.titleState)
        assertNull(reloaded.storiesBlockState)

        // A failed load replaces the screen with the error state and posts the failure's message
        // as an error effect.
        assertEquals(ScreenState.ErrorState, viewModel.reducer(shown, Event.Internal.OnScreenDataLoad.Failed("Down")))
        assertEquals(Effect.ShowError("Down"), runBlocking { viewModel.observeSideEffects().first() })
    }

    @Test
    fun aRetryOfTheShownScreenRaisesTheRefreshIndicatorAndOpensNoOnlineDoctorSheet() {
        val viewModel = shownViewModel()
        // The sheet flag is forced off first, so the comparison shows the retry does not turn it
        // on.
        val shown = (viewModel.state.value as ScreenState.ScreenShownState).copy(isOnlineDoctorSheetShown = false)
        val retried = viewModel.reduceOnByUiEvent(shown, Event.Ui.OnMainErrorRetryButtonClick)
        // Equal to the input except for the raised refresh indicator: no other field changes.
        assertEquals(shown.copy(isRefreshingIndicationShown = true), retried)
    }

    @Test
    fun pagingTheFeedKeepsItsRowsThatAreNoCards() {
        val viewModel = shownViewModel()
        val shown = viewModel.state.value as ScreenState.ScreenShownState
        // Guards the test: without a non-card row in the first load the check below would prove
        // nothing.
        assertTrue(shown.feedBlockState.data.any { it !is feedmodel.FeedItem.Card })
        val paging = viewModel.reduceOnByUiEvent(shown, Event.Ui.DocOnlineWidgetRepeatSuccess) as ScreenState.ScreenShownState
        // Paging appends the loading Shim row and leaves the existing rows unchanged.
        assertEquals(shown.feedBlockState.data + feedmodel.FeedItem.Shim, paging.feedBlockState.data)
    }

    @Test
    fun theConsultationsReducerMapsAReloadedFeedOnlyIntoAShownScreen() {
        val viewModel = shownViewModel()
        val loaded = app.chat.reducers.ConsultationsEvent.Loaded(me.ondoc.patient.libs.network.PagedList.Page(emptyList()))
        // reduce runs on the view model's current state, which is the shown screen after the first
        // load.
        val shown = viewModel.reduce(viewModel.state.value, loaded) as ScreenState.ScreenShownState
        // An empty page shows the placeholders, then the archive's button (the archive has entries).
        assertEquals(feedmodel.FeedItem.Archive, shown.feedBlockState.data.last())
        // On the error state the loaded page is ignored and the state comes back equal.
        assertEquals(ScreenState.ErrorState, viewModel.reduce(ScreenState.ErrorState, loaded))
    }

    @Test
    fun theHealthPlanResetsOnlyAfterAFailureAndCallsTheManagerWithoutAPlan() {
        val calls = mutableListOf<PhoneCallRequest>()
        var reloads = 0
        // Counts reloads and records call requests; navigation goes to the shared recording
        // navigator, and logging comes from loggable().
        val host = object : ScreenHost, Loggable by loggable() {
            override fun reload() { reloads++ }
            override fun requestPhoneCall(request: PhoneCallRequest) { calls += request }
            override fun screenDestination(): Destination = Destination.CustomDestination.Emc.EmcStart
            override val jsonConfig: me.ondoc.platform.config.JsonConfig get() = koin.get()
            override fun navigate(destination: Destination) = navigator.forwardTo(destination)
            override fun origin() = app.healthplan.state.PlanOrigin("test")
            override fun post(effect: app.healthplan.state.HealthPlanEffect) = Unit
        }
        // Reset from the idle plan changes nothing and does not reload.
        assertEquals(PlanState.ScreenIdle, host.reduce(PlanState.ScreenIdle, HealthPlanClick.ResetClick, navigator))
        assertEquals(0, reloads)
        // Reset from the failed plan moves to loading and asks the host for exactly one reload.
        assertEquals(PlanState.ScreenLoading(), host.reduce(PlanState.ScreenFailed, HealthPlanClick.ResetClick, navigator))
        assertEquals(1, reloads)
        val manager = healthplanstore.PlanManager(22, "Oleg", "74951112233")
        // The call request is built from the manager's id 22 and phone.
        host.reduce(PlanState.ScreenIdle, HealthPlanClick.CallPhoneClick(manager), navigator)
        assertEquals(listOf(PhoneCallRequest(22, "74951112233")), calls)
        // Referrals open only from a loaded plan.
        host.reduce(PlanState.ScreenIdle, HealthPlanClick.ReferralsClick, navigator)
        // The navigator is still empty, so neither this click nor the earlier ones opened a
        // screen.
        assertTrue(navigator.opened.isEmpty())
    }

    @Test
    fun theWelcomeLetterIsConfirmedOnceAndARefusalLetsItBeConfirmedAgain() {
        val letter = Destination.CustomDestination.Emc.HealthPlanWelcomeLetter(
            7, 5, false, WelcomeLetterModel(listOf("Welcome"), emptyList(), listOf(WelcomeLetterModel.Clinic("City", "city"))),
        )
        // Koin builds the view model with the letter destination as its parameter.
        val viewModel = koin.get<WelcomeLetterViewModelImpl> { parametersOf(letter) }
        // The letter's only clinic starts selected.
        assertTrue(viewModel.state.value.clinics.items.single().isSelected)

        viewModel.dispatch(BaseViewModel.Event.Navigation.Confirm)
        // Waits for the request to finish: the button leaves Loading whether it succeeds or is
        // refused.
        waitFor { viewModel.state.value.confirmButton.status != CtaButtonState.Loading }
        assertEquals(CtaButtonState.StatusNone, viewModel.state.value.confirmButton.status)
        assertEquals("pending", standIn.data.getAsJsonObject("health").getAsJsonObject("strategy").get("status").asString)

        // The server refuses a second confirmation: the button can be tapped again.
        viewModel.dispatch(BaseViewModel.Event.Navigation.Confirm)
        waitFor { viewModel.state.value.confirmButton.status != CtaButtonState.Loading }
        // After the refusal the button returns to Enabled rather than StatusNone.
        assertEquals(CtaButtonState.Enabled, viewModel.state.value.confirmButton.status)
    }

    @Test
    fun theDoctorsListKeepsItsDoctorsOnceTheFeedPagesOnceAndADoctorsChatOpensItsRoom() {
        val viewModel = shownViewModel()
        val shown = viewModel.state.value as ScreenState.ScreenShownState
        val doctor = DoctorItem(doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo(3, "Dr. Lee"))
        // The feed is replaced by a header, a non-doctor row and one doctor.
        val listed = shown.copy(feedBlockState = feed.FeedBlockState(listOf(HeaderItem, feedmodel.FeedItem.Archive, doctor)))
        val forward = DoctorsListEvent.Forward(Destination.LegacyXmlScreen.Doctors)
        val trimmed = viewModel.reduce(listed, forward) as ScreenState.ScreenShownState
        // Forward drops the header and the archive row and appends a spacer after the doctors.
        assertEquals(listOf(doctor, SpacerItem), trimmed.feedBlockState.data)
        // Without its header the list stays as it is: no second spacer.
        assertEquals(trimmed, viewModel.reduce(trimmed, forward))

        // The feed's next page is asked for once: its loading row stands until the page comes.
        val paging = viewModel.reduceOnByUiEvent(shown, Event.Ui.DocOnlineWidgetRepeatSuccess) as ScreenState.ScreenShownState
        // The first paging event ends the rows with the loading Shim.
        assertEquals(feedmodel.FeedItem.Shim, paging.feedBlockState.data.last())
        // A second paging event while the Shim stands returns the state unchanged, so the page is
        // not asked for twice.
        assertEquals(paging, viewModel.reduceOnByUiEvent(paging, Event.Ui.DocOnlineWidgetRepeatSuccess))

        viewModel.dispatch(Event.Ui.OnOpenChatClick(41))
        // Opening chat 41 goes through dispatch, so the test waits for the chat messages
        // destination; waitFor fails the test if it never comes.
        waitFor { navigator.opened.any { it is Destination.PatientChatMessages } }
    }

    @Test
    fun thePlanMapperCallsTheClinicForAManagerWithoutAPhoneAndOpensAPendingPlansLetter() {
        val host = object : ScreenHost, Loggable by loggable() {
            override fun reload() = Unit
            override fun requestPhoneCall(request: PhoneCallRequest) = Unit
            override fun screenDestination(): Destination = Destination.CustomDestination.Emc.EmcStart
            override val jsonConfig: me.ondoc.platform.config.JsonConfig get() = koin.get()
            override fun navigate(destination: Destination) = navigator.forwardTo(destination)
            override fun origin() = app.healthplan.state.PlanOrigin("test")
            override fun post(effect: app.healthplan.state.HealthPlanEffect) = Unit
        }
        // A manager and a doctor whose names come in upper case, one of them hyphenated.
        val manager = app.healthplan.domain.PeldeNiaPresenter(5, "OLGA", "IVANOVA")
        val doctor = app.healthplan.domain.PatientProfileMapper(6, "PETROV-VODKIN", "KUZMA")
        val clinic = ClinicModel2(7, phone = "74951234567")
        val plan = app.healthplan.domain.HealthPlanModel(activePlan = app.healthplan.domain.ActivePlan(manager, doctor))
        val noGoals = app.healthplan.domain.GoalsData(emptyList(), emptyList(), emptyList())
        val url = network.ApiBaseUrl("http://127.0.0.1/")
        val utc = java.time.ZoneId.of("UTC")
        // An active plan maps to a loaded screen; the clinic, goals, locale, base URL and zone are
        // the mapper's other inputs.
        val active = host.toScreenState(plan, clinic, noGoals, java.util.Locale.ENGLISH, url, utc) as PlanState.ScreenLoaded
        assertEquals("Olga Ivanova", active.manager.name)
        // Names come out in title case in the order given, the hyphenated part included.
        assertEquals("Petrov-Vodkin Kuzma", active.doctor.name)
        // The manager's call action targets clinic 7, the clinic passed to the mapper.
        assertEquals(actions.CustomChatAction.CustomAction.CustomCallAction(7, false, actions.ButtonState.EnabledState(true)), active.manager.actions.sideAction)
        // Empty goal lists map to GoalsEmpty.
        assertEquals(healthplanstore.GoalsState.GoalsEmpty, active.goals)

        val pending = app.healthplan.domain.HealthPlanModel(pendingPlan = app.healthplan.domain.PendingPlan(9, manager, doctor))
        // A pending plan is mapped without goals; the mapping itself navigates to the plan's
        // welcome letter.
        host.toScreenState(pending, clinic, null, java.util.Locale.ENGLISH, url, utc)
        // The letter carries the clinic's 7 and the pending plan's 9.
        assertEquals(Destination.CustomDestination.Emc.HealthPlanWelcomeLetter(7, 9, true), navigator.opened.last())
    }
}
