package app.navigation.destinations

import androidx.compose.runtime.Composable
import clinicreview.asFragmentArgs
import e1.a3_2
import navigation.interop.CloseClicked
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination
import app.resources.DrawableRes

/**
 * Shares its hosting and close icon with ClinicReviewDefaultScreen; change both together.
 */
@Composable
internal fun ClinicReviewFromArchiveFeedScreen(
    destination: Destination.ClinicReview.FromArchiveFeed,
    bottomSheetState: a3_2,
) {
    LegacySingleFragmentToolbarInteropScreen(
        destination.asFragmentArgs(),
        navigationButton = CloseClicked.Icon(
            iconRes = DrawableRes.ic_cancel,
        ),
    )
}
