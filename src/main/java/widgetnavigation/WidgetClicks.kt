package widgetnavigation

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.navigation2.Navigator
import app.widget.navigation.handleWidgetClick as handleClickableWidget
import logging.Loggable
import me.ondoc.patient.core.navigation.Destination
import screens.ActivityNavigation
import widgets.WidgetModel

/** An advantage widget's click (app.widget.navigation's), with the activities it starts and the screen's launcher for the loyalty program's answer. */
fun <S, E> handleWidgetClick(
    advantage: WidgetModel.Clickable,
    activityNavigation: ActivityNavigation,
    onLoyaltyResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    navigation: Navigator<Destination>,
    state: S,
    event: E,
    loggable: Loggable,
) = advantage.handleClickableWidget(activityNavigation, onLoyaltyResult, navigation, state, event, loggable)

/** The activities the health screen's widgets start: connecting a loyalty program opens the program. */
class WidgetActivities(private val navigation: Navigator<Destination>) : ActivityNavigation {
    override fun open(screen: ActivityNavigation.Screen) = when (screen) {
        is ActivityNavigation.Screen.LoyaltyConnect -> navigation.forwardTo(Destination.LegacyXmlScreen.Loyalty(screen.loyaltyId))
    }
}
