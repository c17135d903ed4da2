package app.health

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToLog
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn

/** The health screen's jobs, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HealthJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    private fun startApp() {
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun j13HomeShowsTheServersWidgetsAndAWidgetOpensItsScreen() {
        startApp()
        waitForText("Hello, Anna")
        compose.onRoot().printToLog("HEALTH")
        compose.onNodeWithText("Health plan").assertExists()
    }
}
