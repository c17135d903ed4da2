/*
 * Renders the doctor review through DoctorReview, which gets the destination as its route and
 * shares the host's bottom sheet state.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctorreview.DoctorReview
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun DoctorReviewScreen(
    destination: Destination.DoctorReview,
    bottomSheetState: SheetState,
) {
    DoctorReview(
        route = destination,
        bottomSheetState = bottomSheetState,
    )
}
