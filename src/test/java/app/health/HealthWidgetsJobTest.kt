package app.health

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.root.ScreenReader
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule
import settings.SettingsScreens

/**
 * The health screen's diagnostics widget without a clinic opens the diagnostic search, its
 * clinic services widget the marketing details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthWidgetsJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /** Signs in, puts the server's widgets of [types] first in the home's lane, opens the home. */
    private fun openHomeWith(vararg types: String, clinic: JsonObject? = null): AppRootActivity {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val health = server.standIn.data.getAsJsonObject("health")
        val widgets = JsonArray()
        types.forEach { type -> widgets.add(JsonObject().apply { addProperty("type", type); clinic?.let { add("clinic", it) } }) }
        widgets.addAll(health.getAsJsonArray("actualWidgets"))
        health.add("actualWidgets", widgets)
        val root = SettingsScreens.open(compose).get()
        waitForText("My appointments")
        return root
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theDiagnosticsWidgetWithoutAClinicOpensTheDiagnosticSearch() {
        // DIAGNOSTIC is the widget's name in the home's widget mapping, APPOINTMENT_CABINET in the load
        // reducer's (HomeWidget.Type); the home shows the one it knows.
        openHomeWith("DIAGNOSTIC", "APPOINTMENT_CABINET")
        waitForText("Diagnostics")
        compose.onNodeWithText("Diagnostics").performClick()
        waitForText("North Avenue")
    }

    @Test
    fun theClinicServicesWidgetOpensTheMarketingDetails() {
        val clinic = JsonObject().apply { addProperty("id", 7); add("names", JsonObject().apply { addProperty("en", "City Clinic") }) }
        val root = openHomeWith("CAMPAIGNS", clinic = clinic)
        waitForText("Clinic services")
        compose.onNodeWithText("Clinic services").performClick()
        ScreenReader(root) { compose.waitForIdle() }.waitForText("• Check-up with 20% off")
    }
}
