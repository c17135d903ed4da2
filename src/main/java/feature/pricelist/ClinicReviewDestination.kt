/*
 * Turns a ClinicReview destination into a FragmentScreen for ClinicReviewFragment. The argument
 * bundle holds the clinic id and, only for the archive-feed variant, the feed id.
 */
package feature.pricelist

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.ClinicReview.asFragmentArgs(): FragmentScreen {
    val className = ClinicReviewFragment::class.java.name
    val args = bundleOf(
            "extra::clinic_id" to clinicId,
            "FEED_ID" to when (this) {
                is Destination.ClinicReview.FromArchiveFeed -> feedId
                is Destination.ClinicReview.Default -> null
            }
    )
    return FragmentScreen(className, args)
}
