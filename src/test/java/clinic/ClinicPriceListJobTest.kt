/*
 * Walks a clinic's price list from the app's root activity down to one section's services, then
 * filters them by search. Each screen is a separate activity: next takes the intent the previous
 * one recorded and builds it. The Screen wrapper reads its views with a ScreenReader that advances
 * the main looper by 50 ms on each wait. Clicking a section finds its shown view by text and
 * clicks the row holding it.
 */
package clinic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import java.time.Duration
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicPriceListActivity
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** A clinic's price list, its sections and their services, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ClinicPriceListJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun thePriceListShowsTheSectionsThenASectionsServicesNarrowedBySearch() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // The root is built from a launcher intent and signed in first, so the price list opens
        // inside a running app.
        val root = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The clinic profile's price-list button opens it so.
        ClinicPriceListActivity.start(root, 7)
        val sections = next(root)
        sections.waitForText("Laboratory tests")
        sections.waitForText("Consultations")
        sections.click("Consultations")

        val services = next(sections.activity)
        services.waitForText("Therapist consultation")
        // The service's price is shown as text with two decimals.
        services.waitForText("2500.00")
        services.activity.findViewById<EditText>(searchres.R.id.search_et_query)!!.setText("cardio")
        // Filtering happens after the text changes, so the test waits for the non-matching service
        // to disappear before checking what remains.
        services.waitFor("only the cardiologist") { !services.hasText("Therapist consultation") }
        services.waitForText("Cardiologist consultation")
        // A service in the same section whose name does not contain the query stays out of the
        // list.
        assertFalse(services.hasText("Neurologist consultation"))
    }

    /** The activity [from] started last, started, with a reader of its screen. */
    private fun next(from: Activity): Screen {
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "Nothing was opened" }
        return Screen(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get())
    }

    private class Screen(val activity: Activity) {
        /**
         * Each wait of the reader runs the main looper forward 50 ms, which lets posted work and
         * delayed tasks run between checks.
         */
        private val reader = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

        fun waitForText(text: String) = reader.waitForText(text)
        fun hasText(text: String) = reader.texts().contains(text)
        fun waitFor(what: String, condition: () -> Boolean) = reader.waitFor(what, condition)

        /** Clicks the row that shows [text]. */
        fun click(text: String) {
            reader.waitForText(text)
            val row = activity.window.decorView.rootView.findViewsWithText(text)
            // Takes the first visible view with the text. If its parent has a click listener the
            // parent (the row) is clicked, otherwise the view itself.
            row.first { it.isShown }.let { (it.parent as? android.view.View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        }
    }
}

/**
 * Collects every view under this one whose text contains text, matched without regard to case, as
 * FIND_VIEWS_WITH_TEXT does.
 */
private fun android.view.View.findViewsWithText(text: String): List<android.view.View> =
    ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }
