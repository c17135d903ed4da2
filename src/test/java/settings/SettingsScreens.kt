package settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.test.junit4.ComposeTestRule
import app.root.ScreenReader
import org.robolectric.android.controller.ActivityController
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.AuthInteractor
import session.UserLoggedIdStore

/** The app as a signed-in patient sees it, for the settings jobs' tests. */
internal object SettingsScreens {
    private val koin get() = GlobalContext.get()

    /** Signs in through the app's own sign-in use case; the user's id. */
    fun signIn(login: String, password: String): Long {
        val user = koin.get<AuthInteractor>().signIn(login, password).blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        return user.id
    }

    /** Starts the app at its launcher activity and opens the settings from its menu. */
    fun openSettings(compose: ComposeTestRule): Activity = openFromMenu(compose, "Settings")

    /** Starts the app at its launcher activity and opens [item] from its menu. */
    fun openFromMenu(compose: ComposeTestRule, item: String): Activity {
        val controller = open(compose)
        val menu = ScreenReader(controller.get()) { compose.waitForIdle() }
        menu.click("Menu")
        menu.click(item)
        return controller.get()
    }

    /** Starts the app at its launcher activity. */
    fun open(compose: ComposeTestRule): ActivityController<AppRootActivity> {
        val controller = Robolectric.buildActivity(AppRootActivity::class.java).setup()
        opened = controller
        current = controller.get()
        rule = compose
        return controller
    }

    private var opened: ActivityController<AppRootActivity>? = null
    private var rule: ComposeTestRule? = null

    /** Leaves the app opened last for another one (a browser page) and comes back to it. */
    fun comeBack() {
        opened?.pause()?.resume()
    }

    /** Closes the app opened last. */
    fun close() {
        opened?.pause()?.stop()?.destroy()
        opened = null
        current = null
        rule = null
    }

    private var current: Activity? = null

    /**
     * Runs what the main thread has to do, then lays the screen out again: a view that asks for a
     * new layout inside a Compose host is laid out on the next frame, which nothing draws here.
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        rule?.waitForIdle()
        current?.window?.decorView?.views()
            ?.filter { it.isLayoutRequested && (it.parent as? View)?.isLayoutRequested != true && it.width > 0 }
            ?.toList()
            ?.forEach { view ->
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY),
                )
                view.layout(view.left, view.top, view.right, view.bottom)
            }
    }

    /** Runs the main thread until [condition] holds (the server answers on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what; on the screen: " + current?.window?.decorView?.views()?.map { it.javaClass.simpleName }?.toList())
    }

    /** The texts on the screen, in layout order; only views shown count. */
    fun Activity.texts(): List<String> = window.decorView.views().filterIsInstance<TextView>()
        .filter { it.isShown }.map { it.text.toString() }.toList()

    fun Activity.waitForText(text: String) = waitFor("\"$text\" on the screen, saw ${texts()}") { text in texts() }

    fun <V : View> Activity.view(id: Int): V = checkNotNull(window.decorView.views().firstOrNull { it.id == id }) {
        "No view $id on the screen"
    } as V

    private fun View.views(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())
}
