package server

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import network.BASE_URL_SETTING
import org.junit.rules.ExternalResource
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the API stand-in before a test and points the app's network at it. After the test it
 * stops the stand-in and disposes the screens of the activities the test left open: Robolectric
 * keeps them alive, and their Compose effects would otherwise go on running in the next tests.
 * A failure that no thread of the app catches ends the app; here no platform handler stands
 * behind Crashlytics' own, which would end the test JVM without a word, so the failure is kept
 * and fails the test instead.
 */
class StandInRule : ExternalResource() {

    lateinit var standIn: ApiStandIn
        private set

    override fun before() {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            error.printStackTrace()
            uncaught.compareAndSet(null, AssertionError("Uncaught in ${thread.name}: $error", error))
        }
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    override fun after() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
            .forEach { disposeCompositions(it.window.decorView) }
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
        uncaught.getAndSet(null)?.let { throw it }
    }

    private fun disposeCompositions(view: View) {
        if (view is AbstractComposeView) view.disposeComposition()
        if (view is ViewGroup) (0 until view.childCount).forEach { disposeCompositions(view.getChildAt(it)) }
    }

    private companion object {
        val uncaught = AtomicReference<Throwable>()
    }
}
