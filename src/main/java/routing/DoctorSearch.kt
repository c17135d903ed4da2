package routing

import android.os.Parcelable
import app.navigation2.Navigator
import doctorsearch.DoctorListMode
import me.ondoc.patient.core.navigation.Destination

/** Opens the search of the doctors who consult online, for [source] (from [from], with the text [query] typed). */
@Suppress("UNUSED_PARAMETER")
fun Navigator<Destination>.openDoctorSearch(source: Parcelable, from: Destination, query: String) =
    forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Search.Online.All, source))
