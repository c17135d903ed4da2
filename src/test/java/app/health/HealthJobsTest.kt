package app.health

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule

/** The health screen's jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var activity: AppRootActivity

    @Before
    fun setUp() {
        // Signed in: the greeting names the signed-in family member.
        settings.SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitForText("Hello, Anna")
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    @Test
    fun theHomeShowsTheServersWidgetsAndAWidgetOpensItsScreen() {
        compose.onNodeWithText("My appointments").assertExists()
        // Meant for a later release of the app: not shown.
        compose.onNodeWithText("Vaccination").assertDoesNotExist()
        tap("Flu vaccination")
        waitForText("Vaccination is open at every clinic of the network until December.")
        // The server drops the news widget meanwhile: back on the home, its resume reloads the widgets.
        synchronized(standIn.data) {
            standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").apply { remove(first { it.asJsonObject.get("type").asString == "NEWS" }) }
        }
        back()
        waitForText("My appointments")
        waitUntil { compose.onAllNodes(hasText("Flu vaccination")).fetchSemanticsNodes().isEmpty() }
    }

    /** Waits, running the main looper, for [condition]. */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(30_000) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); condition()
    }

    @Test
    fun theFeedShowsItsCardsAndAWatchedStoryLeavesTheStoriesBlock() {
        compose.onNodeWithText("New prescription").assertExists()
        tap("How to prepare for your analyses")
        // The story screen shows the story; it archives itself once watched.
        waitForText("How to prepare for your analyses")
        back()
        waitForText("Your health plan in five minutes")
        compose.onNodeWithText("How to prepare for your analyses").assertDoesNotExist()
        tap("Flu season is coming")
        waitForText("Vaccination is open at every clinic of the network until December.")
    }

    @Test
    fun aWatchedStoryStaysOutOfTheStoriesWhenTheHomeReloads() {
        tap("How to prepare for your analyses")
        // Shown, the story is told to the server as watched; it archives itself.
        waitUntil { synchronized(standIn.data) { standIn.data.getAsJsonObject("analytics")?.has("stories") == true } }
        // The server drops the news widget meanwhile: once it has left, the home has reloaded.
        synchronized(standIn.data) {
            standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").apply { remove(first { it.asJsonObject.get("type").asString == "NEWS" }) }
        }
        back()
        waitUntil { compose.onAllNodes(hasText("Flu vaccination")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("How to prepare for your analyses").assertDoesNotExist()
        compose.onNodeWithText("Your health plan in five minutes").assertExists()
    }

    /** Scrolls the home's list (the vertical one) to the node with [text]. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        .performScrollToNode(hasText(text, substring = true))

    @Test
    fun anEventCardOfTheFeedOpensTheEventsDetails() {
        // The feed's event card (EVENT, the stand-in's stored event 101) opens the event's details.
        scrollTo("Therapist appointment")
        // Tapped on its header (its middle is the doctor's row, which opens the doctor).
        compose.onNodeWithText("Therapist appointment", substring = true).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Cancel the event")
        compose.onNodeWithText("1 Main Street", substring = true).assertExists()
    }

    @Test
    fun theHealthPlanOpensItsWelcomeLetterWhichIsConfirmedAndTheArchiveShowsOldNews() {
        // No opener of the plan shows in this build: its menu entry is the EMC build's (EmcAvailability),
        // and nothing builds the home's HealthPlan widget. The plan opens as the menu's entry does.
        compose.runOnUiThread {
            GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
                .forwardTo(Destination.CustomDestination.Emc.HealthStrategy("Меню"))
        }
        waitForText("Welcome to your health plan")
        tap("Garden Clinic")
        tap("Confirm")
        waitForText("Confirmed")
        assertEquals("pending", standIn.data.getAsJsonObject("health").getAsJsonObject("strategy").get("status").asString)
        back()
        back()
        waitForText("Hello, Anna")
        scrollTo("Archive")
        tap("Archive")
        waitForText("Holiday opening hours")
    }
}
