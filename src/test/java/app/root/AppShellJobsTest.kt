/*
 * Starts AppRootActivity through Robolectric with a signed-in user id and checks the app shell
 * against served JSON, which each test edits before calling start(). ScreenReader reads the screen
 * texts and waits on Compose idle between reads; a text such as "Chats|3" is a bar item with its
 * badge. tearDown always pauses, stops and destroys the controller, so every test must call
 * start() first. Destinations opened from outside the screen go through the Koin Navigator under
 * Destination.qualifier(), which the running root collects.
 */
package app.root

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStarter
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import routing.IntentDestinations
import server.StandInRule
import session.UserLoggedIdStore

/** The app shell's jobs, each from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppShellJobsTest {

    /**
     * An empty compose rule opens no activity of its own; its waitForIdle syncs with the one
     * Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    /**
     * Set only by start(); a test that skips start() makes tearDown throw on this lateinit.
     */
    private lateinit var activity: ActivityController<AppRootActivity>
    private lateinit var screen: ScreenReader
    private val shell get() = standIn.data.getAsJsonObject("shell")
    private val userIds get() = GlobalContext.get().get<UserLoggedIdStore>()
    /**
     * The application's shadow records startActivity calls; nextStartedActivity takes them in
     * order, peekNextStartedActivity looks without taking.
     */
    private val startedActivities get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    /** Starts the launcher activity signed in as [userId], as sign-in leaves the app. */
    private fun start(userId: Long = 1, intent: Intent = Intent(Intent.ACTION_MAIN)) {
        // The user id is stored before the activity is built, so the session is in place when it
        // starts.
        userIds.setUserLoggedId(userId)
        // setClass keeps the intent's action and data and only points it at AppRootActivity, so
        // both the default main intent and a view intent open it.
        intent.setClass(ApplicationProvider.getApplicationContext(), AppRootActivity::class.java)
        // setup() drives the activity through create, start, resume and becoming visible.
        activity = Robolectric.buildActivity(AppRootActivity::class.java, intent).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
    }

    private fun navigate(destination: Destination) =
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(destination)

    @Test
    fun startShowsTheRootWithItsMenusAndBadgesAndATabOpensItsScreen() {
        start()
        screen.waitForText("Health")
        // Three unread messages; the menu has something new.
        screen.waitForText("Chats|3")
        screen.waitForText("Menu|new")
        screen.click("Menu")
        screen.waitForText("Doctors")
        // Two new medicines, one new setting.
        screen.waitForText("Medicines 2")
        screen.waitForText("Settings 1")
    }

    @Test
    fun aDeepLinkOfAFamilyMemberSwitchesToThemAndANotificationOpensItsScreen() {
        start(intent = Intent(Intent.ACTION_VIEW, Uri.parse("patient://open?type=start&primary_id=11")))
        // The switch completes once the stored user id turns to 11.
        screen.waitFor("the switch to the family member") { userIds.flow().value == 11L }
        // The switch restarts the root activity with a deep link that carries patient 11.
        val restart = startedActivities.nextStartedActivity
        assertEquals(AppRootActivity::class.java.name, restart.component?.className)
        assertEquals(11L, (DeepLinkUtils.getDeepLink(restart) as DeepLink.Destination).patientId)

        // A destination under IntentDestinations.KEY, sent to the running activity, is opened
        // there.
        activity.newIntent(Intent().putExtra(IntentDestinations.KEY, Destination.HowToUseOndoc))
        screen.waitForText("How to use the app")
    }

    @Test
    fun updatePromptsAccessDeniedStubAndHelp() {
        // A deprecated app status brings up the update prompt at start.
        shell.getAsJsonObject("appStatus").addProperty("status", "deprecated")
        // The seed's family member (profile 11, relation 101) may not see the chats.
        standIn.data.getAsJsonArray("familyRelations").map { it.asJsonObject }.single { it.get("id").asLong == 101L }
            .addProperty("chatAccessLevel", "denied")
        // Signed in as the family member, profile 11.
        start(userId = 11)
        screen.waitForText("A new version is available")
        screen.click("Later")
        // After the prompt is dismissed, the poll waits until family user 11 is stored in Realm;
        // each poll opens and closes its own Realm instance.
        screen.waitFor("the family users kept") {
            io.realm.Realm.getDefaultInstance().use { me.ondoc.data.models.FamilyUserModel.findById(it, 11L) != null }
        }
        // The family member may not see the chats.
        screen.click("Chats")
        screen.waitForText("Access to this section is denied")

        navigate(Destination.AppUpdate.ForceUpdate)
        screen.waitForText("This version is no longer supported")
        // Back on the forced update screen does not leave it: the same text is still shown.
        activity.get().onBackPressedDispatcher.onBackPressed()
        screen.waitForText("This version is no longer supported")

        navigate(Destination.HowToUseOndoc)
        screen.waitForText("How to use the app")
    }

    @Test
    fun aSessionClosedByTheServerLogsOutToSignIn() {
        // A session the server reports as closed must log the user out at start.
        shell.getAsJsonObject("session").addProperty("open", false)
        start()
        screen.waitForText("Your session was closed. Please sign in again.")
        // Both must happen: the stored user id is cleared and some activity is started.
        screen.waitFor("the sign-in screen") { userIds.flow().value == null && startedActivities.peekNextStartedActivity() != null }
        val signIn = startedActivities.nextStartedActivity
        assertEquals(ActivityStarter.ACTION_AUTH, signIn.action)
        // The sign-in intent must clear the task, so no earlier screen stays behind it.
        assertTrue(signIn.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
