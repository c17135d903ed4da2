/*
 * Runs the SelroTixFragment sheet on a Robolectric AppRootActivity over the StandInRule server.
 * start() signs in through Koin's AuthInteractor, stores the user id, launches the activity, waits
 * for "Health" and then shows the sheet; it returns a ScreenReader and the sheet. The tests find
 * the sheet's views by text through shown(), answer AlertDialog lists through pick(), and check
 * the server's JSON data for the outcome. tearDown drives the activity controller to destroyed.
 */
package app.selrotix

import android.content.Intent
import android.view.View
import android.widget.EditText
import me.ondoc.patient.ui.screens.selrotix.program.activate.SimpleActivateActivity
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/**
 * The doctors-online sheet (`SelroTixFragment`) against the stand-in: the patient's program, the
 * programs to have, the program's doctor on duty, and a certificate activated by its code. Nothing in the app opens the sheet (README),
 * so the test shows it on the app's activity after the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class SelroTixJobsTest {

    /**
     * An empty rule sets no content; the activity draws its own screens, and the rule only
     * supplies waitForIdle to ScreenReader.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    /**
     * Set in start(); tearDown reads it, so each test has to call start() first.
     */
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    /**
     * Sign-in and storing the user id happen before the activity is built, so the store already
     * holds the id when the activity starts.
     */
    private fun start(): Pair<ScreenReader, SelroTixFragment> {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        // Waiting for "Health" puts the root's screen on before the sheet is shown over it.
        screen.waitForText("Health")
        val sheet = SelroTixFragment()
        sheet.show(activity.get().supportFragmentManager, null)
        return screen to sheet
    }

    /**
     * findViewsWithText matches views whose text contains the given text, ignoring case; hidden
     * matches are dropped, and before the sheet has a view the list is empty.
     */
    private fun SelroTixFragment.shown(text: String): List<View> {
        val root = view ?: return emptyList()
        return ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown }
    }

    /**
     * Waits, with ScreenReader's 30 second limit, until the latest dialog is an AlertDialog whose
     * list holds an item equal to item, then clicks that item's position.
     */
    private fun pick(screen: ScreenReader, what: String, item: String) {
        fun list() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView
        screen.waitFor(what) { list()?.adapter?.let { adapter -> (0 until adapter.count).any { adapter.getItem(it) == item } } == true }
        val list = list()!!
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == item }, 0L)
    }

    @Test
    fun theSheetShowsThePatientsProgramAndTheOthersAndQueuesThePatientForTheDoctorOnDuty() {
        val (screen, sheet) = start()
        screen.waitFor("the patient's program") { sheet.shown("Family doctor online").isNotEmpty() }
        screen.waitFor("the programs to have") { sheet.shown("Pregnancy care").isNotEmpty() }
        check(sheet.shown("Show doctors").isNotEmpty())

        // single() fails if no shown view, or more than one, has this text.
        sheet.shown("Consult the doctor on duty").single().performClick()
        // The certificate gives two consultation types and two specializations: one of each is picked.
        pick(screen, "the consultation types", "video")
        pick(screen, "the specializations", "Pediatrician")

        // Holds the server's queue array itself, so the wait below sees entries the app's request
        // adds to it.
        val queue = server.standIn.data.getAsJsonObject("doctorsOnline").getAsJsonArray("queue")
        screen.waitFor("the patient in the queue") { queue.size() == 1 }
        val entry = queue.single().asJsonObject
        // Program 21, the specialization and the consultation type must all match the two picks
        // above.
        check(entry.get("programId").asLong == 21L && entry.get("specialization").asString == "Pediatrician" &&
            entry.get("consultationType").asString == "video") { entry.toString() }
        screen.waitFor("the sheet closed") { !sheet.isAdded }
    }

    @Test
    fun showDoctorsOffersThePatientsClinicsWhenThereAreSeveralAndOpensThePickedOnesDoctors() {
        // A second clinic in myClinics gives the patient several clinics, so "Show doctors" opens
        // a chooser.
        server.standIn.data.getAsJsonArray("myClinics").add(com.google.gson.JsonParser.parseString("""{"clinic": {"id": 8, "name": "City Clinic North"}}"""))
        val (screen, sheet) = start()
        // The click waits until the presenter has counted the clinics, so the chooser path is
        // taken.
        screen.waitFor("the patient's clinics counted") { sheet.shown("Show doctors").isNotEmpty() && sheet.presenter.norneLinCountDelegate.hasSeveralClinics() }
        sheet.shown("Show doctors").single().performClick()
        pick(screen, "the clinic chooser", "City Clinic North")
        screen.waitFor("the sheet closed") { !sheet.isAdded }
        // After the sheet closes, the doctor search screen's text shows.
        screen.waitForText("Doctor or specialization")
    }

    @Test
    fun theSheetsActivateACertificateRowActivatesTheProgramByItsCode() {
        val (screen, sheet) = start()
        screen.waitFor("the activation row") { sheet.shown("Activate a certificate").isNotEmpty() }
        sheet.shown("Activate a certificate").single().performClick()
        // No program is known: the code is typed on the doctors-online activation screen.
        val root = shadowOf(activity.get())
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity below takes it
        // to build the activation screen.
        screen.waitFor("the activation screen") { root.peekNextStartedActivity()?.component?.className == SimpleActivateActivity::class.java.name }
        val code = Robolectric.buildActivity(SimpleActivateActivity::class.java, root.nextStartedActivity).setup().get()
        // The compose rule does not drive this activity, so this reader settles it by running the
        // main looper for 50 ms each frame.
        val typed = ScreenReader(code) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        code.requireViewById<EditText>(app.R.id.simple_activate_code).setText("CARE-2026")
        code.requireViewById<View>(app.R.id.simple_activate_button).performClick()
        // Program 22 is active for user 1 once the code is accepted, and the activation screen
        // then finishes.
        val program = server.standIn.data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms")
            .map { it.asJsonObject }.first { it.get("id").asLong == 22L }
        typed.waitFor("the program activated") { program.getAsJsonArray("activeFor").any { it.asLong == 1L } && code.isFinishing }
    }
}
