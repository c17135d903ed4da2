/*
 * Drives EventsViewModelImpl in each list mode against a local HTTP server from ApiStandIn,
 * reached through Retrofit with Gson, and checks the rows it renders. Each test builds the view
 * model through viewModel, which wires a real FetchEvents over the server's endpoints, a navigator
 * that only records forwarded destinations, a fixed English locale and the UTC zone. await pumps
 * the Robolectric main looper until a predicate holds on the state, so assertions see a settled
 * list. Tests edit the server's JSON data before or between dispatches to cause extra pages and
 * failed loads.
 */
package events

import android.os.Looper
import app.navigation2.NavigationSource
import app.navigation2.Navigator
import app.navigation2.SharedElement
import app.ui.TimeZoneProvider
import app.ui.state.EventsViewModelImpl
import app.ui.state.ListViewModel.Intent.UserAction
import app.ui.state.ScreenEffect
import app.ui.state.ScreenState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import event.details.AdditionalInfoState
import eventsource.EventSource
import java.time.ZoneId
import java.util.Locale
import locale.LocaleProvider
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.Events.EventsList.Mode
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import me.ondoc.platform.config.JsonConfig
import navigation.keys.ScreenKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.ApiStandIn

/** The events list's rules: sections, paging, errors and retry, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventsListRulesTest {

    /**
     * The server starts when the test instance is built. JUnit 4 makes a new instance for each
     * test method, so each test gets its own server and data, which tearDown stops.
     */
    private val standIn = ApiStandIn().start()
    /**
     * FetchEvents calls these endpoints, so every load is a real HTTP round trip to the server's
     * base URL.
     */
    private val endpoints = Retrofit.Builder().baseUrl(standIn.baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(EventsEndpoints::class.java)
    /**
     * Receives each destination given to forwardTo by any view model this test builds, so a click
     * can be checked by what it opened.
     */
    private val opened = mutableListOf<Destination>()

    @After
    fun tearDown() = standIn.stop()

    /**
     * Each call makes a new view model with its own FetchEvents and EventSource; two view models
     * in one test share only the endpoints and opened.
     */
    private fun viewModel(mode: Mode) = EventsViewModelImpl(
        destination = Destination.Events.EventsList(mode),
        fetchEvents = FetchEvents(endpoints),
        navigation = object : Navigator<Destination> {
            // Back, pop and main navigation do nothing here; only forwardTo leaves a trace.
            override fun navigateBack() = Unit
            override fun popUpTo(screenRoute: String, isInclusive: Boolean) = Unit
            override fun navigateToMain() = Unit
            override fun forwardTo(
                destination: Destination,
                popUpTo: ScreenKey<out Destination>?,
                sharedElement: SharedElement?,
                navigationSource: NavigationSource?,
                resultKey: Long?,
            ) {
                opened += destination
            }
        },
        localeProvider = object : LocaleProvider {
            override fun locale(): Locale = Locale.ENGLISH
        },
        tzProvider = object : TimeZoneProvider {
            // A fixed zone keeps date-based grouping independent of the machine running the test.
            override val zoneId: ZoneId = ZoneId.of("UTC")
        },
        eventSource = EventSource(),
        jsonConfig = JsonConfig(),
    )

    /** Runs the main looper until [done] holds for the list's state. */
    private fun EventsViewModelImpl.await(done: (ScreenState) -> Boolean): ScreenState {
        // A 30-second deadline: check throws with the last state rather than looping forever.
        val end = System.currentTimeMillis() + 30_000
        while (!done(state.value)) {
            check(System.currentTimeMillis() < end) { "state stays ${state.value}" }
            // The predicate is tested before any idling, so an already-true state returns at once;
            // idle runs posted main-thread work and the sleep gives the network thread time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return state.value
    }

    /**
     * Throws ClassCastException on any state other than ListShownState, so callers use it only
     * after awaiting a shown list.
     */
    private fun ScreenState.items() = (this as ScreenState.ListShownState).listItems

    /**
     * Keeps only event rows, in list order, dropping section headers and shims.
     */
    private fun ScreenState.eventIds() = items().filterIsInstance<ScreenEffect.Event>().map { it.eventDetails.id }

    /**
     * A Shim row marks a page still loading, so a shown list with none is taken as fully loaded.
     */
    private fun ScreenState.isLoaded() = this is ScreenState.ListShownState && listItems.none { it == ScreenEffect.Shim }

    @Test
    fun plannedEventsComeFirstArchiveIsFlatAndAClickOpensTheEvent() {
        // Each Event row is mapped to its id while headers stay as they are, so one list checks
        // both: PlannedText, 103, TodayText, then 101, 102, 104.
        val actual = viewModel(Mode.Default).await { it.isLoaded() }
        assertEquals(
            listOf(ScreenEffect.PlannedText, 103L, ScreenEffect.TodayText, 101L, 102L, 104L),
            actual.items().map { (it as? ScreenEffect.Event)?.eventDetails?.id ?: it },
        )
        val therapist = actual.items().filterIsInstance<ScreenEffect.Event>().first { it.eventDetails.id == 101L }
        // Both parts of a double name are capitalised.
        assertEquals(AdditionalInfoState.TitledInfoState.Doctor("Anne-Marie Smith"), therapist.eventDetails.additionalInfoState)

        val archive = viewModel(Mode.Archive)
        // Archive mode shows 106 before 105 and, as the next line checks, no header rows at all.
        assertEquals(listOf(106L, 105L), archive.await { it.isLoaded() }.eventIds())
        assertTrue(archive.state.value.items().none { it !is ScreenEffect.Event })
        archive.dispatch(UserAction.OnEventClicked((archive.state.value.items()[0] as ScreenEffect.Event).eventDetails))
        // single() also checks that exactly one navigation happened across both view models of
        // this test.
        assertEquals(106L, (opened.single() as Destination.Events.EventDetails.View).id)
    }

    @Test
    fun theEndOfTheListLoadsTheNextPageUntilTheLastOne() {
        // Adds 25 reminders, ids 1001 to 1025, an hour apart, before any view model exists, so the
        // first load already sees them.
        val events = standIn.data.getAsJsonArray("events")
        (1..25).forEach { n ->
            events.add(JsonObject().apply {
                addProperty("id", 1000L + n)
                addProperty("type", "REMINDER")
                addProperty("startDate", 1900000000L + n * 3600)
                addProperty("description", "Reminder $n")
                addProperty("isRead", true)
            })
        }
        val list = viewModel(Mode.Actual)
        // The first page holds 20 event rows.
        assertEquals(20, list.await { it.isLoaded() }.eventIds().size)

        list.dispatch(UserAction.OnBottomListReached)
        // Read before the looper runs: the dispatch has already appended a Shim for the page being
        // fetched.
        assertEquals(ScreenEffect.Shim, list.state.value.items().last())
        // 25 added reminders plus the 4 seeded events shown in Actual mode make 29: 20 on the
        // first page and 9 on the second.
        assertEquals(29, list.await { it.isLoaded() }.eventIds().size)

        // The last page was shorter than a page: nothing more is asked for.
        list.dispatch(UserAction.OnBottomListReached)
        // No Shim is appended, so the list still counts as loaded straight after the dispatch.
        assertTrue(list.state.value.isLoaded())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        // Without the events array the load fails; the removed array is kept so it can be put
        // back.
        val events = standIn.data.remove("events") as JsonArray
        val list = viewModel(Mode.Actual)
        // Waits for the state to leave the shown list, then requires it to be ErrorState.
        assertTrue(list.await { it !is ScreenState.ListShownState } is ScreenState.ErrorState)

        standIn.data.add("events", events)
        list.dispatch(UserAction.OnRetryClicked)
        // Retry repeats the load against the restored data and shows the same four events as a
        // normal Actual load.
        assertEquals(listOf(103L, 101L, 102L, 104L), list.await { it.isLoaded() }.eventIds())
    }
}
