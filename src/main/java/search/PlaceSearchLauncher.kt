package search

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import app.authflow.BaseActivity
import app.welsavio.WelsaVioFragment

/** Which screen a clinic search was opened from (the clinic search's kinds). */
typealias PlaceSearchType = welsavio.WelsaVioType

/** Opens the place searches that screens ask for. */
class PlaceSearchLauncher {

    sealed interface Command {
        /** The clinic search, opened from [type]; the picked clinic comes back through [launcher]. */
        class WelsaVio(val context: Context, val type: PlaceSearchType, val launcher: ActivityResultLauncher<Intent>) : Command
    }

    fun execute(command: Command) = when (command) {
        is Command.WelsaVio ->
            command.launcher.launch(Intent(command.context, PlaceSearchActivity::class.java).putExtras(bundleOf("launch_type" to command.type)))
    }
}

/** The clinic search in a screen of its own: the clinic picked there is the screen's result. */
class PlaceSearchActivity : BaseActivity() {
    override fun getScreenClassName(): String = WelsaVioFragment::class.java.name
}
