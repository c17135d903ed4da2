/*
 * Maps the Documents.SignSuccess destination onto SignSuccessScreen, passing the destination
 * object as its single positional argument, like EsiaCheck.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.documents.ui.SignSuccessScreen
import me.ondoc.patient.core.navigation.Destination

object SignSuccessContent {

    @Composable
    operator fun invoke(destination: Destination.Documents.SignSuccess, bottomSheetState: SheetState) {
        SignSuccessScreen(destination)
    }
}
