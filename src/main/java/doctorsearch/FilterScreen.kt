package doctorsearch

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The doctor filter's fragment with the destination as its argument. */
fun Destination.DoctorSearch.Filter.toFilterScreen(): FragmentScreen =
    FragmentScreen(FoundDoctorsFilterFragment::class.java.name, bundleOf("DESTINATION_KEY" to this))
