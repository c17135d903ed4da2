/*
 * Drives the clinic search screens from the app's start as a signed-in patient. Most tests open
 * the search through ClinicSearchOpener, type a query and read the result rows' names off the
 * RecyclerView. Screens the search launches (filter, directions, add clinic) are built by started
 * as separate activities. Their results are passed back by hand with receiveResult, in the order
 * each screen was opened. The last test reaches a different, overlay-based search through
 * AnalyticsTracker.openScreen.
 */
package clinicsearch

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The clinic search, from the app's start as a signed-in patient. */
@RunWith(RobolectricTestRunner::class)
class ClinicSearchJobsTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /**
     * Set by openSearch, or directly in the complex search test, before any helper reads it.
     */
    private lateinit var app: Activity

    /** Starts the app and opens the clinic search from the health screen's clinic search widget. */
    private fun openSearch() {
        app = ClinicSearchOpener.open(server, compose)
    }

    /** Types [text] into the query a letter at a time. */
    private fun type(text: String) {
        // Clears the field, then appends one character at a time, so each keystroke produces its
        // own text change, as real typing would.
        val query = app.view<EditText>(ui.ResourceIds.search_et_query)
        query.setText("")
        text.forEach { query.append(it.toString()) }
    }

    /**
     * Looked up anew on each access, so it always reads the current list view.
     */
    private val rows get() = app.view<RecyclerView>(android.R.id.list)

    /**
     * Reads only the rows currently laid out. A row with no name view yields the text "null"
     * through toString on null, which makes the comparison fail instead of crashing.
     */
    private fun rowNames() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(ui.ResourceIds.icl_tv_name)?.text.toString() }

    /**
     * Expects exactly these names in this order. The "saw" part of the message is built once, when
     * the wait starts, not at the timeout.
     */
    private fun waitForRows(vararg names: String) = SettingsScreens.waitFor("the clinics ${names.toList()}, saw ${app.texts()}") { rowNames() == names.toList() }

    @Test
    fun clinicsFoundByNameNarrowedByAQuickFilterAndOneOpensItsProfile() {
        openSearch()
        type("clinic")
        waitForRows("City Clinic", "City Clinic North")
        // The address is shown together with its city.
        app.waitForText("1 Garden Street, Moscow")

        // The "Home call" quick filter leaves only "City Clinic" of the two.
        viewWithText("Home call").performClick()
        waitForRows("City Clinic")

        // Opens the first row's profile; its opening hours show it arrived.
        rows.getChildAt(0).performClick()
        ScreenReader(app) { SettingsScreens.idle() }.waitForText("Mon-Sat 8:00-20:00")
    }

    @Test
    fun aQueryWithNoMatchShowsTheEmptyState() {
        openSearch()
        type("dentist")
        app.waitForText("No results were found")
        app.waitForText("Try changing the search parameters")
    }

    @Test
    fun aMedicalDirectionChosenOnTheFilterScreenNarrowsTheClinics() {
        openSearch()
        type("clinic")
        waitForRows("City Clinic", "City Clinic North")

        // Filter opens a separate activity, which started then builds and runs.
        viewWithText("Filter").performClick()
        val filter = started(app)
        filter.view<View>(ui.ResourceIds.ffcn_container_directions).performClick()
        val directions = started(filter)
        val list = directions.view<ListView>(ui.ResourceIds.sp_list)
        // Waits for the directions to load; there are two.
        SettingsScreens.waitFor("the directions") { list.adapter?.count == 2 }
        // Picks position 0, which the filter then shows as "Therapy".
        list.performItemClick(null, 0, 0)
        // Hands the directions screen's result back to the filter, so the filter learns the chosen
        // direction.
        shadowOf(filter).receiveResult(directions.intent, shadowOf(directions).resultCode, shadowOf(directions).resultIntent)
        SettingsScreens.waitFor("the direction shown") { filter.texts().contains("Therapy") }

        filter.view<View>(ui.ResourceIds.ffcn_btn_apply_filter).performClick()
        // The filter's result goes back to the search, which then narrows its rows.
        shadowOf(app).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitForRows("City Clinic")
    }

    @Test
    fun aClinicTheSearchDoesNotFindIsAddedAndListedAmongMyClinics() {
        openSearch()
        // The add button is offered on the search screen itself.
        app.view<View>(ui.ResourceIds.fcsr_btn_add_clinic).performClick()
        val add = started(app)
        add.view<EditText>(ui.ResourceIds.fac_et_name).setText("Family Dental")
        add.view<EditText>(ui.ResourceIds.fac_et_address).setText("3 River Road")
        add.view<View>(ui.ResourceIds.fac_btn_add).performClick()
        // The add screen finishes only after the clinic has been sent and accepted.
        SettingsScreens.waitFor("the clinic added") { add.isFinishing }
        // The added clinic is the last entry in the server's myClinics.
        val stored = server.standIn.data.getAsJsonArray("myClinics").last().asJsonObject.getAsJsonObject("clinic")
        assertEquals("Family Dental", stored.get("name").asString)
        // The search hands the added clinic on to its opener and closes.
        shadowOf(app).receiveResult(add.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // The search is closed once its prompt is no longer among the app's texts.
        SettingsScreens.waitFor("the search closed") { "Start searching for your clinic" !in app.texts() }
        // Forwards to Destination.NorneLin, where the patient's clinics show name and address on
        // one line.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.NorneLin)
        ScreenReader(app) { SettingsScreens.idle() }.waitForText("Family Dental 3 River Road")
    }

    @Test
    fun aClinicTheServerRefusesShowsTheServersMessage() {
        openSearch()
        app.view<View>(ui.ResourceIds.fcsr_btn_add_clinic).performClick()
        val add = started(app)
        add.view<EditText>(ui.ResourceIds.fac_et_name).setText("Family Dental")
        // Only the name is filled; the address is left empty.
        add.view<View>(ui.ResourceIds.fac_btn_add).performClick()
        // No address: the form stays, with the server's reason on its snackbar.
        add.waitForText("The clinic's name and address are required")
    }

    /**
     * The older complex search (app/valvino), which the screen router opens for its
     * clinic search: the overlay finds clinics as the query is typed; the query sent shows the
     * results, which a quick filter narrows; a query with no match shows the empty state.
     */
    @Test
    fun theComplexClinicSearchFindsNarrowsAndShowsTheEmptyState() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        app = SettingsScreens.open(compose).get()
        // Opens Destination-independent screen WelsaVioNew through AnalyticsTracker.openScreen
        // with the app as its context; the search then starts as a new activity.
        GlobalContext.get().get<navigation.AnalyticsTracker>()
            .openScreen(navigation.AnalyticsTracker.Screen.WelsaVioNew(app, null, null, null, false))
        val search = started(app)
        // The overlay's query field takes typing; the results' one only opens the overlay.
        fun queryField(editable: Boolean): EditText? {
            // Depth-first, returns the first shown EditText with the query id whose focusability
            // equals editable, or null when there is none.
            fun find(view: View): EditText? = if (view is EditText && view.id == ui.ResourceIds.search_et_query && view.isShown && view.isFocusable == editable) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            return find(search.window.decorView)
        }
        fun search(text: String) {
            // The overlay may appear only after some work, so the wait comes before each use.
            SettingsScreens.waitFor("the overlay's query field") { queryField(editable = true) != null }
            val query = queryField(editable = true)!!
            query.setText(text)
            // Submits the query as the keyboard's search key would.
            query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        }
        search("clinic")
        search.waitForText("City Clinic North")
        search.waitForText("Home call")
        viewWithText(search, "Home call").performClick()
        // Both conditions are needed: "City Clinic North" gone and "City Clinic" still present.
        SettingsScreens.waitFor("the home call clinics, saw ${search.texts()}") { "City Clinic North" !in search.texts() && "City Clinic" in search.texts() }

        // Tapping the non-editable field reopens the overlay for the next query.
        queryField(editable = false)!!.performClick()
        search("dentist")
        search.waitForText("No results were found")
    }

    /** The activity [from] started last, started. */
    private fun started(from: Activity): Activity {
        // nextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next unhandled start; when none is left the check fails with "Nothing was opened".
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "Nothing was opened" }
        // Builds the activity class named by the intent with that same intent and runs it through
        // setup.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun viewWithText(text: String): View = viewWithText(app, text)

    private fun viewWithText(screen: Activity, text: String): View {
        // Depth-first from the window's decor view; returns the first TextView whose text equals
        // text exactly.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return checkNotNull(find(screen.window.decorView)) { "No $text on the screen: ${screen.texts()}" }
    }
}
