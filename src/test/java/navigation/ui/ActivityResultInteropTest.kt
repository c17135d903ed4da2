/*
 * Checks LegacyActivityResultInteropImpl against a real NavHostController on a Robolectric
 * ComponentActivity. Navigation commands go through ComposeNavigationHandler, which pushes and
 * pops back-stack entries on that controller. The interop is bound to the same controller. The
 * lower screen sets a result handler and the upper screen delivers a result. After going back, the
 * test checks that the result arrived once, with the source destination and key recorded on the
 * upper entry.
 */
package navigation.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.navigation.compose.ComposeNavigationHandler
import app.navigation.compose.toRoute
import app.navigation2.NavigateBackCommand
import app.navigation2.NavigationCommand.NavigateToCommand
import destinations.sourceKeyOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import me.ondoc.patient.core.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityResultInteropTest {

    /** A result set on the screen above reaches the screen below, named by the screen that set it, once. */
    @Test
    fun resultOfTheUpperScreenReachesTheScreenBelow() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val navController = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(activity)
            setViewModelStore(activity.viewModelStore)
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                // The routes are built from the destination classes with toRoute, so the handler's
                // commands for Health and News(5) resolve to them.
                composable(Destination.Health::class.toRoute()) {}
                composable(Destination.News::class.toRoute()) {}
            }
        }
        val handler = ComposeNavigationHandler<Destination>(navController) {}
        val interop = LegacyActivityResultInteropImpl().apply { this.navController = navController }
        val receiver = interop.activityResultInterop!!
        // Unconfined runs the handler's work on the calling thread up to its first suspension, so
        // deliveries happen inside the calls below. The scope is cancelled at the end.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val received = mutableListOf<ResultHolder>()

        // The start entry was not reached through a command, so it carries no source and no key.
        assertNull(navController.currentBackStackEntry!!.sourceKeyOf())
        handler.handleCommand(NavigateToCommand(1, null, Destination.Health, null, null))
        // The handler is set while Health is on top, the screen that is to receive the result.
        receiver.setResultHandler(scope) { code, data, source, key -> received += ResultHolder(code, data, source, key) }
        // The fifth argument, 9, becomes the key stored with the News entry next to its
        // destination, as the following assertion reads it.
        handler.handleCommand(NavigateToCommand(2, null, Destination.News(5), null, 9))
        assertEquals(Destination.News(5) to 9L, navController.currentBackStackEntry!!.sourceKeyOf())

        // Delivered while News is on top, and News is then popped.
        receiver.deliverResult(Activity.RESULT_OK, Intent("done"))
        handler.handleCommand(NavigateBackCommand())

        // Exactly one delivery, carrying the code, the intent's action, News(5) as the source and
        // 9 as the key.
        assertEquals(1, received.size)
        assertEquals(Activity.RESULT_OK, received[0].code)
        assertEquals("done", received[0].data?.action)
        assertEquals(Destination.News(5), received[0].sourceDestination)
        assertEquals(9L, received[0].resultKey)
        // Handled once, it is not handed again when the screen below sets its handler anew.
        receiver.setResultHandler(scope) { code, data, source, key -> received += ResultHolder(code, data, source, key) }
        assertEquals(1, received.size)
        scope.cancel()
    }
}
