package navigation

import android.content.Intent
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.koin.mp.KoinPlatform
import routing.IntentDestinations

/** Opens the screen router's routes: destinations of the app's root. */
interface CustomActivityNavigation {
    fun open(route: AnalyticsTracker.Screen.Route)
}

/** Forwards a route to the root's navigator, as the root's own screens navigate. */
internal class RootActivityNavigation : CustomActivityNavigation {
    override fun open(route: AnalyticsTracker.Screen.Route) {
        KoinPlatform.getKoin().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(route.destination)
    }
}

/** The intent with [destination], which the root forwards to its navigator when it gets the intent. */
fun Intent.withDestination(destination: Destination): Intent = putExtra(IntentDestinations.KEY, destination)

/** Shows [destination] on the app's root, opened from [context] (the root in the task comes to the front). */
fun openOnRoot(context: android.content.Context, destination: Destination) = context.startActivity(rootIntent(context, destination))

fun rootIntent(context: android.content.Context, destination: Destination): Intent =
    app.fragment.base.IntentFactory.create(context, me.ondoc.patient.features.root.navigation.ui.AppRootActivity::class.java)
        .withDestination(destination).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
