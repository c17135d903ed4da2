package doctorsearch

import android.os.Parcelable
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import routing.openDoctorSearch

/** Opens the doctors' list for [source] (from [from], with the text [query] typed): `routing.openDoctorSearch`. */
fun openDoctorList(navigator: Navigator<Destination>, source: Parcelable, from: Destination, query: String) =
    navigator.openDoctorSearch(source, from, query)
