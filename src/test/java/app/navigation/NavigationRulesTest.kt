/*
 * Checks the navigation layer in three steps: a NavigationDispatcher queues commands on its source
 * flow, a ComposeNavigationHandler turns such commands into back-stack changes on a
 * NavHostController, and the Koin setup exposes a root Navigator whose commands a matching
 * NavigationCommandSource hands out. The dispatcher test sends five commands and reads them back
 * in order. The handler test builds a small graph from toRoute routes, then opens, pops and backs
 * out, reading the back stack after each step. The last test reads from GlobalContext, so Koin
 * must already be started when the Robolectric application comes up.
 */
package app.navigation

import android.content.Context
import android.os.Parcel
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.navigation.compose.ComposeNavigationHandler
import app.navigation.compose.DestinationWrapper
import app.navigation.compose.ROUTE_ARGUMENT
import app.navigation.compose.toRoute
import app.navigation2.NavigateBackCommand
import app.navigation2.NavigationCommand.NavigateToCommand
import app.navigation2.NavigationCommandSource
import app.navigation2.NavigationDispatcher
import app.navigation2.NavigationSource
import app.navigation2.Navigator
import app.navigation2.PopToStartCommand
import app.navigation2.PopUpTo
import app.navigation2.START_SCREEN_NAVIGATION_ID
import app.navigation3.CurrentActivityHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
import navigation.keys.ScreenKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner gives Parcel, Base64, NavHostController and the activities real behaviour
 * on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationRulesTest {

    @Test
    fun dispatcherSendsCommandsInOrderWithRisingIds() {
        val dispatcher = NavigationDispatcher<Destination>()
        dispatcher.forwardTo(Destination.Health)
        // This forward sets every optional field, so each one can be checked on the emitted
        // command.
        dispatcher.forwardTo(
            Destination.News(7),
            popUpTo = ScreenKey(Destination.Health::class),
            navigationSource = NavigationSource.WIDGET,
            resultKey = 3,
        )
        dispatcher.popUpTo("r", isInclusive = true)
        dispatcher.navigateBack()
        dispatcher.navigateToMain()

        // All five commands are sent before collection starts, so the source must keep them until
        // read; take(5) then ends the collection, while a source that dropped early commands would
        // leave runBlocking waiting forever.
        val commands = runBlocking { dispatcher.source.take(5).toList() }
        val first = commands[0] as NavigateToCommand<*>
        val second = commands[1] as NavigateToCommand<*>
        assertEquals(Destination.Health, first.destination)
        // Ids must be strictly above START_SCREEN_NAVIGATION_ID and must rise from one forward to
        // the next.
        assertTrue(START_SCREEN_NAVIGATION_ID < first.navigationId && first.navigationId < second.navigationId)
        assertEquals(ScreenKey(Destination.Health::class), second.popUpTo)
        assertEquals(NavigationSource.WIDGET, second.navigationSource)
        // The resultKey passed as the Int 3 comes out as the Long 3L.
        assertEquals(3L, second.resultKey)
        // Compared by value, so PopUpTo needs value equality.
        assertEquals(PopUpTo("r", true), commands[2])
        // Back and main are checked only by their command type.
        assertTrue(commands[3] is NavigateBackCommand)
        assertTrue(commands[4] is PopToStartCommand)
    }

    @Test
    fun handlerOpensDestinationsByRouteAndBacksOutOfTheStack() {
        val navController = NavHostController(ApplicationProvider.getApplicationContext<Context>())
        // The ComposeNavigator must be registered before the graph is set, because composable
        // destinations need it.
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        // Routes come from the destination class, so News(5) and News(6) share one route and
        // differ only in the route argument.
        navController.graph = navController.createGraph(startDestination = "start") {
            composable("start") {}
            composable(Destination.Health::class.toRoute()) {}
            composable(Destination.News::class.toRoute()) {}
        }
        var noScreensLeft = false
        // The callback runs only when the handler has no screen left to pop back to.
        val handler = ComposeNavigationHandler<Destination>(navController) { noScreensLeft = true }

        // Arguments in order: navigation id, popUpTo key, destination, source and result key, as
        // the wrapper check below bears out.
        handler.handleCommand(NavigateToCommand(1, null, Destination.Health, null, null))
        handler.handleCommand(NavigateToCommand(2, null, Destination.News(5), NavigationSource.PUSH, 9))
        val entry = navController.currentBackStackEntry!!
        assertEquals(Destination.News::class.toRoute(), entry.destination.route)
        // The route's argument carries the destination with its navigation data.
        val bytes = Base64.decode(entry.arguments!!.getString(ROUTE_ARGUMENT), Base64.URL_SAFE)
        // unmarshall leaves the read position at the end, so setDataPosition(0) is needed before
        // readParcelable can read from the first byte.
        val parcel = Parcel.obtain().apply { unmarshall(bytes, 0, bytes.size); setDataPosition(0) }
        @Suppress("DEPRECATION")
        assertEquals(
            DestinationWrapper(2, Destination.News(5), NavigationSource.PUSH, 9),
            parcel.readParcelable<DestinationWrapper>(DestinationWrapper::class.java.classLoader),
        )
        // recycle hands the parcel back to the pool once it has been read.
        parcel.recycle()

        // Opening with a popUpTo key drops the screens above that destination.
        handler.handleCommand(NavigateToCommand(3, ScreenKey(Destination.Health::class), Destination.News(6), null, null))
        // Before this step the stack is start, Health, News(5). Popping up to Health drops News(5)
        // and News(6) is pushed, giving three routes, not four. mapNotNull skips entries that have
        // no route.
        assertEquals(
            listOf("start", Destination.Health::class.toRoute(), Destination.News::class.toRoute()),
            navController.currentBackStack.value.mapNotNull { it.destination.route },
        )

        // With inclusive false the pop stops at Health and leaves it on top.
        handler.handleCommand(PopUpTo(Destination.Health::class.toRoute(), false))
        assertEquals(Destination.Health::class.toRoute(), navController.currentDestination?.route)
        // Popping to start still leaves a screen, so the callback must not fire.
        handler.handleCommand(PopToStartCommand())
        assertEquals("start", navController.currentDestination?.route)
        assertFalse(noScreensLeft)
        // Back with only start left has nothing to pop, so the handler calls the callback.
        handler.handleCommand(NavigateBackCommand())
        assertTrue(noScreensLeft)
    }

    @Test
    fun startRegistersRootNavigatorWhoseCommandsTheHostCollects() {
        val koin = GlobalContext.get()
        // The navigator and the command source use the same qualifier, so they must share one
        // channel: the test sends on one and reads from the other.
        val navigator = koin.get<Navigator<Destination>>(Destination.rootDestination())
        val source = koin.get<NavigationCommandSource>(Destination.rootDestination())

        navigator.forwardTo(Destination.AppRoot(null))
        // first() reads the single pending command; the cast fails if another kind comes first.
        val command = runBlocking { source.source.first() } as NavigateToCommand<*>
        assertEquals(Destination.AppRoot(null), command.destination)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // assertSame needs the very instance, so the holder must record activities as they are
        // created, with no extra call from the test.
        assertSame(activity, koin.get<CurrentActivityHolder>().activity)
    }
}
