/*
 * Fills the screen with one centred, padded message for a denied destination. It shows the
 * destination's own message when there is one, otherwise the app's default access-denied string.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.R
import me.ondoc.patient.core.navigation.Destination
import theme.AppTheme

/** Shown instead of a section the signed-in user may not open: the destination's message, else the usual one. */
@Composable
fun DeniedAccessStub(destination: Destination.DeniedAccessStub) {
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        // Only a null message falls back to the string resource; an empty one is shown as it is.
        Text(
            text = destination.message ?: stringResource(R.string.access_denied_by_user),
            style = AppTheme.Typography.body,
            textAlign = TextAlign.Center,
        )
    }
}
