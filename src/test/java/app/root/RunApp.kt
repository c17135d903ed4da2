package app.root

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import java.io.File
import network.BASE_URL_SETTING
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn
import session.UserLoggedIdStore

/**
 * Starts the app as its host would: the API stand-in runs, the app is signed in as the seed's
 * account, and the manifest's launcher activity opens. Writes the texts on the screen to
 * target/app-root.txt and a screenshot to target/app-root.png.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
        try {
            GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
            val app = ApplicationProvider.getApplicationContext<Application>()
            val launcher = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
            @Suppress("UNCHECKED_CAST")
            val launcherClass = Class.forName(launcher.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(launcherClass, launcher).setup().get()
            val screen = ScreenReader(activity) { compose.waitForIdle() }
            // The badges come with the server's counters.
            screen.waitForText("Chats|3")
            val shot = File("target/app-root.png")
            shot.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            val report = buildString {
                appendLine("Launcher activity: ${activity.javaClass.name}; API stand-in at ${standIn.baseUrl}")
                appendLine("On the screen (a bar item's badge after '|'):")
                screen.texts().forEach { appendLine("  $it") }
                appendLine("Screenshot: ${shot.absolutePath}")
            }
            // Surefire keeps the test's own output in its reports, so the report goes to a file too.
            print(report)
            File("target/app-root.txt").writeText(report)
        } finally {
            standIn.stop()
            System.clearProperty(BASE_URL_SETTING)
        }
    }
}
