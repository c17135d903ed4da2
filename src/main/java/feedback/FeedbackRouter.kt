package feedback

import app.navigation2.NavigationSource
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Opens the screen where the patient writes to the support. */
object FeedbackRouter : KoinComponent {
    fun open(source: NavigationSource) {
        get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.PatientSupport, navigationSource = source)
    }
}
