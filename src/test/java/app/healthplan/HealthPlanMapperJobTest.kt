package app.healthplan

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule
import settings.SettingsScreens

/** The health plan, an active one, as HealthPlanMapper builds it from the server's answer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthPlanMapperJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun anActivePlanShowsItsDoctorSurnameFirstAndItsManagerToCall() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        server.standIn.data.getAsJsonObject("health").getAsJsonObject("strategy").addProperty("status", "active")
        SettingsScreens.open(compose)
        waitForText("My appointments")
        // The plan opens as the menu's entry (HealthStrategyNavItem) opens it.
        compose.runOnUiThread {
            GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.CustomDestination.Emc.HealthStrategy("Меню"))
        }
        // The doctor's surname first, the specialty capitalised; the manager's name as the card shows it.
        waitForText("Sokolova Irina, Therapist")
        waitForText("Doctor's notes (2 new)")
        waitForText("Call Oleg Petrov")
    }
}
