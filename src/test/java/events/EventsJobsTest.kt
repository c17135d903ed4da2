package events

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.StandInRule
import session.UserLoggedIdStore

/** The events jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var activity: ActivityController<AppRootActivity>
    private lateinit var screen: ScreenReader

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    private fun waitForTextIn(text: String) = screen.waitFor(text) { screen.texts().any { text in it } }

    @Test
    fun j63TheEventsListOpensFromTheMenuWithPlannedEventsFirstAndLeadsToTheArchive() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }

        screen.click("Menu")
        screen.click("Events")
        waitForTextIn("Therapist appointment")
        waitForTextIn("Anne-Marie Smith")
        val texts = screen.texts()
        // The planned event (no date yet) comes first, under its own header.
        check(texts.indexOf("Planned") < texts.indexOfFirst { "Ultrasound examination" in it }) { texts.toString() }
        check(texts.indexOfFirst { "Ultrasound examination" in it } < texts.indexOf("Upcoming")) { texts.toString() }

        screen.click("Archive")
        waitForTextIn("Dentist check-up")
        waitForTextIn("Canceled")
    }

    @Test
    fun j64AnEventOpensFromTheListAndIsCancelledAndPaidOnTheServer() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val intent = Intent(Intent.ACTION_MAIN).setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        val events = standIn.data.getAsJsonArray("events").map { it.asJsonObject }

        screen.click("Menu")
        screen.click("Events")
        waitForTextIn("Therapist appointment")
        compose.onNodeWithText("Therapist appointment", substring = true).performClick()
        waitForTextIn("1 Main Street")
        screen.waitForText("Call the clinic")
        screen.click("Cancel the event")
        screen.waitForText("Canceled")
        check(events.first { it.get("id").asLong == 101L }.get("status").asString == "CANCELED")

        activity.get().onBackPressedDispatcher.onBackPressed()
        waitForTextIn("Therapist appointment")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Video consultation", substring = true))
        compose.onNodeWithText("Video consultation", substring = true).performClick()
        screen.click("Pay")
        screen.waitFor("the payment asked for") { standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").any { it.asJsonObject.get("eventId")?.asLong == 102L } }
        val payment = standIn.data.getAsJsonObject("finances").getAsJsonArray("payments").map { it.asJsonObject }.first { it.has("eventId") }
        check(payment.get("status").asString == "unpaid") { payment.toString() }
    }
}
