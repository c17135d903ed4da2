/*
 * Shows the clinic review opened from the archive feed as a legacy fragment under the interop
 * toolbar, with the fragment arguments built from this destination type by asFragmentArgs.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import clinicreview.asFragmentArgs
import androidx.compose.material3.SheetState
import navigation.interop.CloseClicked
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination
import app.resources.DrawableRes

@Composable
internal fun ClinicReviewFromArchiveFeedScreen(
    destination: Destination.ClinicReview.FromArchiveFeed,
    bottomSheetState: SheetState,
) {
    LegacySingleFragmentToolbarInteropScreen(
        destination.asFragmentArgs(),
        navigationButton = CloseClicked.Icon(
            iconRes = DrawableRes.ic_cancel,
        ),
    )
}
