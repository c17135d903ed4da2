/*
 * Drives the settings screens' doctor access rights through classic views. The test signs in,
 * opens settings and the doctors list, adds a doctor from the menu, then searches in the overlay
 * that opens when the query field is tapped. The SettingsScreens helpers open screens, wait and
 * find views, and tearDown closes what they opened. Views are found by walking the decor view
 * tree, because the overlay shows a second query field with the same id over the list.
 */
package doctorsearch

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.texts
import settings.SettingsScreens.view
import settings.SettingsScreens.waitFor
import settings.SettingsScreens.waitForText

/** The combined doctor search the doctors' access rights open to add a doctor. */
@RunWith(RobolectricTestRunner::class)
class CombinedSearchJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun oneQueryFindsSpecializationsAndDoctorsAndEachOpensItsItem() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.view<View>(app.R.id.fs_btn_sharing_privacy_doctors).performClick()
        screen.waitForText("Kuznetsova Olga Pavlovna")
        shadowOf(screen).clickMenuItem(app.R.id.action_add)
        screen.waitForText("Orlova Maria")

        screen.view<View>(app.R.id.search_et_query).performClick()
        // Both query fields share one id, so two shown fields mean the overlay is open; the last
        // in tree order is the one typed into.
        waitFor("the overlay's field") { fields(screen).size == 2 }
        fields(screen).last().setText("cardio")
        screen.waitForText("Pediatric cardiologist")
        screen.waitForText("Sokolov Ilya")
        screen.waitForText("Specializations")

        // The overlay's specialization row (the results behind it name the doctors' specializations too).
        screen.rows("Cardiologist").single { it.findViewById<View>(android.R.id.text1) != null }.performClick()
        waitFor("the cardiologists") { "Orlova Maria" !in screen.texts() && "Petrova Anna" in screen.texts() }

        screen.rows("Ivanov Petr").first().performClick()
        waitFor("the doctor's actions") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(null, 1, 1) }
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Heart rhythm disorders and hypertension.")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun fields(screen: android.app.Activity) =
        screen.window.decorView.all().filterIsInstance<EditText>().filter { it.id == app.R.id.search_et_query && it.isShown }.toList()

    /**
     * Maps each shown TextView with exactly this text to its nearest clickable ancestor, or to the
     * TextView itself if none is clickable, so performClick reaches the row's handler.
     */
    private fun android.app.Activity.rows(text: String): List<View> =
        window.decorView.all().filterIsInstance<TextView>().filter { it.text.toString() == text && it.isShown }
            .map { row -> generateSequence(row as View) { it.parent as? View }.firstOrNull { it.isClickable } ?: row }.toList()

    /**
     * Depth-first, parent before children; the sequence is lazy, so callers that stop early skip
     * the rest of the tree.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) +
        ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).all() } } ?: emptySequence())
}
