/*
 * Draws a full-width row with an error message and a retry button, shown when a list's next page
 * fails to load.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.StringRes

/** A list's next page failed to load: the error and a retry. */
@Composable
fun PaginationErrorItem(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    // The contents are centred horizontally; vertical centring only shows when the modifier gives
    // the column extra height.
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(StringRes.feed_page_error))
        // The button only calls onRetry, and reloading the page is left to the caller.
        TextButton(onClick = onRetry) { Text(stringResource(StringRes.feed_page_retry)) }
    }
}
