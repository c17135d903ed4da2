package doctor.privacy

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The doctors' access rights screen, opened for the sharing a doctor asked access to. */
fun Destination.DoctorAccessRightsSettings.asFragmentArgs(): FragmentScreen =
    FragmentScreen(DoctorPrivacyFragment::class.java.name, bundleOf("extra::sharing_id" to sharingId))
