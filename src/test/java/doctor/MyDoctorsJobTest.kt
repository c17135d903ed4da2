package doctor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The doctors feed: the menu's doctors list the patient's doctors, a card opens the doctor's profile. */
@RunWith(RobolectricTestRunner::class)
class MyDoctorsJobTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    @Test
    fun theMenusDoctorsShowThePatientsDoctorsAndACardOpensTheDoctorsProfile() {
        // The patient's doctor is the search's doctor 11, whose profile the server has.
        server.standIn.data.getAsJsonArray("myDoctors")[0].asJsonObject.add("id", JsonPrimitive(11))
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = SettingsScreens.openFromMenu(compose, "Doctors")
        root.waitForText("Petrov Ivan Sergeevich")
        root.waitForText("Therapist")
        root.view<android.view.View>(mydoctors.MyDoctorsViewIds.ifl_cv_root_container).performClick()
        ScreenReader(root) { compose.waitForIdle() }.waitForText("Ivanov Petr")
    }
}
