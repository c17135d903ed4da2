package clinics

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import users.UpdateUsersAndClinicsUseCase

/** Hears that the patient added a clinic. */
interface ClinicAddedListener {
    fun onClinicAdded()
}

/** The users and their clinics are loaded again, so the new clinic shows everywhere. */
class ClinicAddedDispatcher : ClinicAddedListener, KoinComponent {
    override fun onClinicAdded() {
        MainScope().launch { get<UpdateUsersAndClinicsUseCase>().invoke() }
    }
}
