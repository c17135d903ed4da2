package program.selection

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** J75 from the launcher activity: the medical programs and a program's limits from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProgramJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    /** Signs the patient in and starts the app at its launcher activity, on the health screen. */
    private fun start(): ScreenReader {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.waitForText("Health")
        return screen
    }

    @Test
    fun j75MyProgramsListsTheMedicalPrograms() {
        val screen = start()
        screen.click("Menu")
        screen.waitForText("My programs")
        screen.click("My programs")
        screen.waitForText("Family doctor online")
        screen.waitForText("Pregnancy care")
    }

    @Test
    fun j75AProgramsLimitsShowWhatIsLeftOfEachOption() {
        val screen = start()
        // The program's details (where its limits button is) are not in yet: the app's navigator opens the limits.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.CysaVan.ProgramLimits(21))
        screen.waitForText("Online consultations")
        screen.waitForText("3 of 5 left")
        screen.waitForText("Unlimited")
    }
}
