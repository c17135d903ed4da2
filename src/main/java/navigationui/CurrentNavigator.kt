package navigationui

import androidx.compose.runtime.Composable
import app.navigation.compose.navigationInject
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination

/** The app's navigator, for the screen being composed. */
@Composable
fun currentNavigator(): Navigator<Destination> = navigationInject()
