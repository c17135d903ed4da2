package app.actions

import androidx.fragment.app.Fragment
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity

/** Hands a screen's request to open another to a host that has no navigator of the app's. */
interface ActionDispatcher {
    fun dispatch(action: Action)

    sealed class Action {
        data class OpenClinic(val clinicId: Long) : Action()
        data class OpenDoctor(val doctorId: Long) : Action()
    }
}

/** True where the app's navigator opens screens: in the app's root activity. */
fun canNavigate(fragment: Fragment): Boolean = fragment.activity is AppRootActivity
