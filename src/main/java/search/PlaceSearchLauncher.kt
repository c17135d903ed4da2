package search

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import app.navigation2.Navigator
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.core.navigation.Destination

/** Which screen a clinic search was opened from. */
@Parcelize
enum class PlaceSearchType : Parcelable { MEDICAL_CARD }

/** Opens the place searches that screens ask for. */
class PlaceSearchLauncher(private val navigator: Navigator<Destination>) {

    sealed interface Command {
        /** The clinic search, opened from [type]; the picked clinic comes back through [launcher]. */
        class WelsaVio(val context: Context, val type: PlaceSearchType, val launcher: ActivityResultLauncher<Intent>) : Command
    }

    fun execute(command: Command) = when (command) {
        is Command.WelsaVio -> navigator.forwardTo(Destination.WelsaVio(command.type))
    }
}
