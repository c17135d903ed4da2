package settings

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The time zone settings, from the settings menu. */
@RunWith(RobolectricTestRunner::class)
class TimeZoneJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    private fun storedZone() = standIn.data.getAsJsonArray("patients").map { it.asJsonObject }
        .first { it.get("id").asLong == 1L }.get("timeZone").asString

    @Test
    fun aZoneFoundByNameBecomesThePatientsTimeZone() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Time zone")
        screen.view<View>(app.R.id.fs_btn_timezone).performClick()
        screen.waitForText("Moscow")
        screen.waitForText("UTC+03:00")

        // Opens the list of all zones; Vladivostok showing confirms the full list is up before the
        // search text is typed.
        screen.view<View>(R.id.ftz_container_time_zone).performClick()
        screen.waitForText("Vladivostok")
        screen.view<EditText>(R.id.ftzs_et_name).setText("novo")
        val list = screen.view<RecyclerView>(android.R.id.list)
        // Waits until the filter has cut the list to exactly one row. Without this wait, child 0
        // could still be another zone from the unfiltered list.
        SettingsScreens.waitFor("the zones found") { list.adapter?.itemCount == 1 }
        screen.waitForText("Novosibirsk")
        list.getChildAt(0).performClick()

        SettingsScreens.waitFor("the zone saved") { storedZone() == "Asia/Novosibirsk" }
        screen.waitForText("UTC+07:00")
        // Rechecked after the screen shows the new offset, so a later save can't have replaced the
        // stored zone.
        assertEquals("Asia/Novosibirsk", storedZone())
    }
}
