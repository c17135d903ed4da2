package server

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import network.BASE_URL_SETTING
import org.junit.rules.ExternalResource

/**
 * Starts the API stand-in before a test and points the app's network at it. After the test it
 * stops the stand-in and disposes the screens of the activities the test left open: Robolectric
 * keeps them alive, and their Compose effects would otherwise go on running in the next tests.
 */
class StandInRule : ExternalResource() {

    lateinit var standIn: ApiStandIn
        private set

    override fun before() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    override fun after() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
            .forEach { disposeCompositions(it.window.decorView) }
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    private fun disposeCompositions(view: View) {
        if (view is AbstractComposeView) view.disposeComposition()
        if (view is ViewGroup) (0 until view.childCount).forEach { disposeCompositions(view.getChildAt(it)) }
    }
}
