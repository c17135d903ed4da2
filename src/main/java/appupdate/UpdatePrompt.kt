/*
 * Shows a centred update prompt whose main button opens the app's page in the store app through a
 * market: URI. SoftUpdateScreen fills it with the soft update texts and a later button that goes
 * back with the navigator. When no app handles the URI, only a warning is logged and the prompt
 * stays as it was.
 */
package appupdate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import logging.Logger
import theme.AppTheme

/** Offers the new version of the app; the user may go on with this one. */
@Composable
fun SoftUpdateScreen() {
    val navigator = navigationInject()
    // later goes back with the navigator, returning the user to the screen the prompt was opened
    // from.
    UpdatePrompt(
        title = stringResource(R.string.app_update_soft_title),
        message = stringResource(R.string.app_update_soft_message),
        later = { navigator.navigateBack() },
    )
}

/** The title, the message, the button that opens the app's store page, and [later] when given. */
@Composable
fun UpdatePrompt(title: String, message: String, later: (() -> Unit)?) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = AppTheme.Typography.title, textAlign = TextAlign.Center)
        Text(message, style = AppTheme.Typography.body, textAlign = TextAlign.Center)
        Button(onClick = { openStorePage(context) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.app_update_button))
        }
        // A null later hides this button, so the prompt shows only the store button.
        if (later != null) {
            TextButton(onClick = later) { Text(stringResource(R.string.app_update_later)) }
        }
    }
}

/** The app's page in the store app; without a store app nothing opens. */
private fun openStorePage(context: Context) {
    try {
        // Store apps handle the market: scheme; with none installed, startActivity throws
        // ActivityNotFoundException, which the catch only logs.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
    } catch (e: ActivityNotFoundException) {
        Logger.logWarning("UpdatePrompt", "No store app to update from")
    }
}
