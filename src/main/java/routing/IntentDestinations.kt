package routing

import android.content.Intent
import android.os.Build
import me.ondoc.patient.core.navigation.Destination

/** The destination an intent to the host activity carries, under [KEY]. */
object IntentDestinations {
    const val KEY = "destination"

    fun parse(intent: Intent): Destination? =
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(KEY, Destination::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY)
        }
}

/** An activity that hears about the session of the signed-in user. */
interface SessionListener
