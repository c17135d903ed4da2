package screens

import me.ondoc.patient.core.navigation.Destination
import navigation.keys.ScreenKey

/** The key of a screen of the app: its destination class. */
typealias ScreenRegistry = ScreenKey<Destination>
