package app.monitoring

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.StandInRule
import session.UserLoggedIdStore

/** The monitored indicators' jobs, from the launcher activity's side menu against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MonitoringJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private lateinit var activity: ActivityController<AppRootActivity>
    private lateinit var screen: ScreenReader
    private val preferences
        get() = ApplicationProvider.getApplicationContext<Application>()
            .getSharedPreferences("app_storage", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    private fun openMonitoring() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.waitForText("Health")
        screen.click("Menu")
        screen.waitForText("Settings")
        // The menu's list is longer than the screen: its last rows come into view when scrolled to.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Monitored indicators"))
        screen.click("Monitored indicators")
    }

    @Test
    fun j57TheSideMenuOpensTheMonitoredIndicatorsWithTheDefaultPages() {
        openMonitoring()
        screen.waitForText("Pressure Indicator")
        // The pager lays out the next page beside the shown one.
        screen.waitForText("Weight Indicator")
    }

    @Test
    fun j58ConfiguredIndicatorsComeFirstAndNewDefaultsAreAppended() {
        preferences.edit()
            .putString("monitored_indicators::::extra::indicators_order", "monitored_indicators::::indicator::sugar")
            .putString("monitored_indicators::::extra::indicators_active", "monitored_indicators::::indicator::sugar")
            .commit()
        openMonitoring()
        screen.waitForText("Sugar Indicator")
        assertEquals(
            "monitored_indicators::::indicator::sugar,monitored_indicators::::indicator::pressure,monitored_indicators::::indicator::weight",
            preferences.getString("monitored_indicators::::extra::indicators_active", null),
        )
    }
}
