package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctorreview.DoctorReview
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Composes DoctorReview directly, forwarding the route and bottomSheetState.
 */
@Composable
internal fun DoctorReviewScreen(
    destination: Destination.DoctorReview,
    bottomSheetState: a3_2,
) {
    DoctorReview(
        route = destination,
        bottomSheetState = bottomSheetState,
    )
}
