package activities

import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination

/** Opens the screens a list starts for the user: a clinic's screen by its [Target.ClinicScreen.args]. */
class ActivityNavigator(private val navigator: Navigator<Destination>) {

    sealed interface Target {
        /** The clinic's profile, opened from the screen [source] (its analytics name). */
        data class ClinicScreen(val source: String, val requestCode: Int?, val args: Destination.SyneTec.Mode) : Target
    }

    fun start(target: Target) {
        when (target) {
            is Target.ClinicScreen -> navigator.forwardTo(Destination.SyneTec(target.args))
        }
    }
}
