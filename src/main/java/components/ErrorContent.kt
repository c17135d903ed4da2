/*
 * Fills the available space with a centred message saying loading failed, plus a retry button; the
 * caller decides what retrying does.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import resources.R
import theme.AppTheme

/** Says that loading failed, with a button that calls [retry]. */
@Composable
fun ErrorContent(retry: () -> Unit) {
    // Centred both ways, so the message sits in the middle whatever the parent's size.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.error_loading_failed), color = AppTheme.Colors.textPrimary)
        // The button only forwards the tap and keeps no state, so each tap calls retry again.
        Button(onClick = retry) { Text(stringResource(R.string.retry)) }
    }
}
