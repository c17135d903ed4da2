/*
 * Follows a program's purchase through to choosing its company, starting from AppRootActivity as a
 * signed-in patient. The test walks the menu to a program, buys it and taps a company row. It
 * opens the company's profile from the row's dialog, which runs as a separate activity. It then
 * taps the row again, chooses it, and waits for the server's certificate to carry the company id.
 * tapRow and option click and then idle the main looper, so each step's effects have run before
 * the next lookup.
 */
package company

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import java.time.Duration
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** A program's companies (clinic groups), a company's profile and the choice of one, from the app's menu. */
@RunWith(RobolectricTestRunner::class)
class CompanyJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun aProgramsCompaniesListOneWhoseProfileShowsItsBranchesAndDescriptionAndOneIsChosen() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Builds the root activity directly with a main intent instead of going through
        // SettingsScreens.open.
        val root = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // This reader settles the screen with compose.waitForIdle between checks.
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.waitForText("Health")
        // A program bought on its details from the menu's "My programs", without a clinic: its
        // certificate is made, then its clinic is chosen among the program's companies.
        screen.click("Menu")
        screen.click("My programs")
        screen.waitForText("Pregnancy care")
        // The text views are not clickable themselves, so tapRow clicks their nearest clickable
        // ancestor.
        tapRow(root, "Pregnancy care")
        screen.waitForText("Buy for 27000 RUB")
        tapRow(root, "Buy for 27000 RUB")
        screen.waitForText("City Clinic Group")
        tapRow(root, "City Clinic Group")
        option(1) // About the clinic
        // The profile runs as its own activity, read with a looper-idling reader.
        val profile = reader(next(root))
        profile.waitForText("3 branches")
        // The company's directions are shown as one text, one per line.
        profile.waitForText("Therapy\nCardiology")
        profile.waitForText("Three clinics of one network with a shared agreement.")
        // Back on the root activity the same row opens its dialog again.
        tapRow(root, "City Clinic Group")
        option(0) // Select
        screen.waitFor("the clinic stored") {
            // single requires exactly one certificate. companyId may be absent until the choice is
            // stored, hence the safe call.
            standIn.data.getAsJsonArray("programCertificates").single().asJsonObject.get("companyId")?.asLong == 7L
        }
    }

    private fun tapRow(activity: Activity, name: String) {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == name) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var row = checkNotNull(find(activity.window.decorView)) { "No $name" }
        // Climbs the parent chain from the matching text to the first view with a click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Runs the work the click posted, so the next screen or dialog exists before the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun option(index: Int) {
        // Takes the most recently shown dialog, which the preceding tapRow opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position and id are both index, so option(0) and option(1) pick the first and second
        // items.
        dialog.listView.performItemClick(null, index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity [from] started last, started. */
    private fun next(from: Activity): Activity {
        // Consumes the next queued start of from; fails with "Nothing was opened" when nothing was
        // started.
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "Nothing was opened" }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Advances the main looper by 50 ms between checks instead of waiting on Compose.
     */
    private fun reader(activity: Activity) = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
}
