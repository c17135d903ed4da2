/*
 * Renders the News destination as NewsSheet, passing the destination and the caller's SheetState
 * positionally, in that order.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.news.ui.NewsSheet
import me.ondoc.patient.core.navigation.Destination

object NewsContent {

    @Composable
    operator fun invoke(destination: Destination.News, bottomSheetState: SheetState) {
        NewsSheet(destination, bottomSheetState)
    }
}
