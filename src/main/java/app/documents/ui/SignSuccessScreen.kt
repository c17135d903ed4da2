/*
 * Confirmation screen shown after a document is signed. It is a full-size column, padded by 24 dp,
 * with its message and button centred and 16 dp apart. The button only pops this destination, so
 * the user returns to whatever screen opened the signing flow.
 */
package app.documents.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.documents.R
import app.navigation.compose.navigationInject
import me.ondoc.patient.core.navigation.Destination
import theme.AppTheme

/** Shown once a document is signed: the message, and a button back to the screen it was opened from. */
@Composable
fun SignSuccessScreen(destination: Destination.Documents.SignSuccess) {
    val navigator = navigationInject()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        Text(text = stringResource(R.string.document_signed), style = AppTheme.Typography.body, textAlign = TextAlign.Center)
        // Navigating back is the button's only action; nothing about the signed document is passed
        // on.
        Button(onClick = navigator::navigateBack) { Text(stringResource(R.string.document_signed_done)) }
    }
}
