package medicine

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitForText

/** J59: a prescription's details from its row in the list, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MedicineDetailsJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun j59APrescriptionsDetailsStopItsCourse() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openFromMenu(compose, "Medicines")
        screen.waitForText("Amoxicillin")
        val found = ArrayList<View>()
        screen.window.decorView.findViewsWithText(found, "Amoxicillin", View.FIND_VIEWS_WITH_TEXT)
        (found.first().parent as View).performClick()

        screen.waitForText("Amoxicillin (Pills)")
        screen.waitForText("2 times a day")
        shadowOf(screen).clickMenuItem(ui.ResourceIds.action_archive)
        SettingsScreens.waitFor("the stop's question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SettingsScreens.waitFor("the course stopped on the server") { status(601) == "archived" }
    }

    private fun status(prescriptionId: Long): String? =
        server.standIn.data.getAsJsonObject("medicine").getAsJsonArray("prescriptions").map { it.asJsonObject }
            .first { it.get("id").asLong == prescriptionId }.get("status")?.asString
}
