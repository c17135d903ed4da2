package navigator

import android.os.Parcelable
import app.navigation2.Navigator
import navigation.keys.ScreenKey

/** [Navigator.forwardTo] in the form that names the [NavigationMode]; PUSH is the navigator's own forward. */
fun <D : Parcelable> Navigator<D>.forwardTo(destination: D, popUpTo: ScreenKey<out D>? = null, navigationMode: NavigationMode) =
    when (navigationMode) {
        NavigationMode.PUSH -> forwardTo(destination, popUpTo)
    }
