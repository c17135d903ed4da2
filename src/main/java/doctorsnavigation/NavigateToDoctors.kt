package doctorsnavigation

import app.navigation2.Navigator
import doctorsroute.DoctorsRoute
import me.ondoc.patient.core.navigation.Destination

/** Opens the doctor search listing the doctors of [source]. */
@Suppress("UNUSED_PARAMETER")
fun navigateToDoctors(navigator: Navigator<Destination>, source: DoctorsRoute.Source, from: Destination) {
    navigator.forwardTo(Destination.DoctorSearch.SearchList(doctorsearch.DoctorListMode.Search.Clinic.Grouped, source))
}
