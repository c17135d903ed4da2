package clinicsearch

import android.app.Activity
import androidx.compose.ui.test.junit4.ComposeTestRule
import app.root.ScreenReader
import com.google.gson.JsonObject
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitForText

/** Opens the clinic search from the app's start as a signed-in patient, through the health screen's clinic search widget. */
object ClinicSearchOpener {

    fun open(server: StandInRule, compose: ComposeTestRule): Activity {
        // The health screen's first widget: the doctor's appointment ("Make an appointment"), which the config's
        // default (homeAppointmentDoctorWidgetDestination: ClinicsSearch) leads to the clinic search.
        server.standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets")
            .set(0, JsonObject().apply { addProperty("type", "APPOINTMENT_DOCTOR") })
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val app: Activity = SettingsScreens.open(compose).get()
        val screen = ScreenReader(app) { SettingsScreens.idle() }
        screen.waitForText("Hello, Anna")
        screen.click("Make an appointment")
        app.waitForText("Start searching for your clinic")
        return app
    }
}
