/*
 * Drives the medical program screens from AppRootActivity, with a Compose rule used only to wait
 * for idle and StandInRule serving the data. start signs in through the Koin AuthInteractor and
 * stores the user id before the activity is built, then waits for the home text. openProgram
 * follows start with the menu taps and a tap on the program's row. Assertions wait for texts
 * through ScreenReader or read the server's JSON data directly.
 */
package program.selection

import androidx.fragment.app.FragmentManager
import me.ondoc.patient.ui.screens.selrotix.program.company.CompanyListFragment
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** From the launcher activity: the medical programs, a program's details, limits and purchase, from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProgramJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        // activity is lateinit and set only in start, so every test has to call start or this
        // teardown throws.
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
    fun myProgramsListsTheMedicalPrograms() {
        val screen = start()
        screen.click("Menu")
        screen.waitForText("My programs")
        screen.click("My programs")
        screen.waitForText("Family doctor online")
        screen.waitForText("Pregnancy care")
    }

    /** Taps the view that shows [text] (the row holding it, where the row takes the tap). */
    private fun ScreenReader.tap(text: String) {
        waitForText(text)
        // Only views currently shown count, so hidden copies of the same text are skipped.
        val shown = ArrayList<View>().also { activity.get().window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown }
        // Walks from the first shown view up through its parents to the first clickable one; the
        // view itself is tried first, and with none clickable first throws.
        generateSequence(shown.first()) { it.parent as? View }.first { it.isClickable }.performClick()
        compose.waitForIdle()
    }

    private fun openProgram(name: String): ScreenReader = start().apply {
        click("Menu")
        click("My programs")
        tap(name)
    }

    @Test
    fun aProgramsDetailsOpenItsLimitsWithWhatIsLeftOfEachOption() {
        val screen = openProgram("Family doctor online")
        screen.tap("Limits and options")
        screen.waitForText("Online consultations")
        screen.waitForText("3 of 5 left")
        screen.waitForText("Unlimited")
    }

    @Test
    fun aProgramBoughtOnItsDetailsGetsACertificateWhoseDoctorsCertificateIsAskedOfItsClinic() {
        val screen = openProgram("Pregnancy care")
        screen.waitForText("Obstetrician visits")
        screen.tap("Buy for 27000 RUB")
        // The bought certificate has no clinic yet: the program's clinics are offered.
        fun FragmentManager.shows(kind: Class<*>): Boolean = fragments.any { (kind.isInstance(it) && it.isResumed) || it.childFragmentManager.shows(kind) }
        // shows searches every fragment and, recursively, their child fragments for a resumed
        // instance of kind.
        screen.waitFor("the program's clinics") { activity.get().supportFragmentManager.shows(CompanyListFragment::class.java) }
        screen.waitForText("City Clinic Group")
        // single requires exactly one certificate, and programId 22 with no companyId means its
        // clinic is still to be chosen.
        val certificate = server.standIn.data.getAsJsonArray("programCertificates").single().asJsonObject
        check(certificate.get("programId").asLong == 22L && !certificate.has("companyId")) { certificate.toString() }
        // Chosen on the list, the program's clinic is asked for the doctors' certificate.
        screen.tap("City Clinic Group")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L) // Select
        // certificate is the object held in the data's array, not a copy, so this wait sees a
        // companyId written into it.
        screen.waitFor("the clinic stored") { certificate.get("companyId")?.asLong == 7L }
    }
}
