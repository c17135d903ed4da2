package events

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.ApiStandIn
import session.UserLoggedIdStore

/** The events jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn
    private lateinit var activity: ActivityController<AppRootActivity>
    private lateinit var screen: ScreenReader

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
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
}
