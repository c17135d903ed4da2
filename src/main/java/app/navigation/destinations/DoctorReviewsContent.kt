/*
 * Renders the doctor reviews destination with DoctorReviewsSheet.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.doctor.reviews.ui.DoctorReviewsSheet
import me.ondoc.patient.core.navigation.Destination

object DoctorReviewsContent {

    @Composable
    operator fun invoke(
        destination: Destination.DoctorReviews,
        bottomSheetState: SheetState
    ) {
        // The destination goes in as args, and the caller's SheetState is forwarded unchanged as
        // sheetState.
        DoctorReviewsSheet(args = destination, sheetState = bottomSheetState)
    }
}
