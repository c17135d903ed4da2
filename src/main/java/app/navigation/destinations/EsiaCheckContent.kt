/*
 * Maps the Documents.EsiaCheck destination onto EsiaCheckScreen, which receives that destination
 * object as its only argument.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.documents.ui.EsiaCheckScreen
import me.ondoc.patient.core.navigation.Destination

object EsiaCheckContent {

    @Composable
    operator fun invoke(destination: Destination.Documents.EsiaCheck, bottomSheetState: SheetState) {
        EsiaCheckScreen(destination)
    }
}
