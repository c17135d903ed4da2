package settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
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

    /**
     * Firebase's session client can't reach its service under Robolectric, and the crash reporter
     * the start installs then ends the process: here a failure on a background thread is printed.
     */
    fun keepBackgroundFailuresFromEndingTheRun() {
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> println("Uncaught in ${thread.name}: $error") }
    }

    /** Signs in through the app's own sign-in use case; the user's id. */
    fun signIn(login: String, password: String): Long {
        val user = koin.get<AuthInteractor>().signIn(login, password).blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        return user.id
    }

    /** Starts the app at its launcher activity and opens [destination] with the app's navigator. */
    fun open(destination: Destination): Activity {
        val activity = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        current = activity
        idle()
        navigate(destination)
        return activity
    }

    fun navigate(destination: Destination) {
        koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(destination)
        idle()
    }

    private var current: Activity? = null

    /**
     * Runs what the main thread has to do, then lays the screen out again: a view that asks for a
     * new layout inside a Compose host is laid out on the next frame, which nothing draws here.
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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
        fail("Timed out waiting for $what")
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
