/*
 * Shared frame for the diagnostic booking steps: a top bar with the title and a back arrow, then a
 * scrolling column. The column holds the step's own rows first, then a spinner while loading and
 * the error text when there is one. The steps pass their view model's state and back handler
 * straight in.
 */
package diagnostics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import vt.TopBar
import vt.backNavigationIcon

/** A diagnostic step's screen: its title, back, its content, the progress and the error shown. */
@Composable
fun DiagnosticLiteStepScaffold(title: String, isLoading: Boolean, error: String?, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The Scaffold's inner padding keeps the column clear of the top bar, and the column adds
    // another 16 dp inset.
    Scaffold(topBar = { TopBar(title, backNavigationIcon(onBack)) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            content()
            // The spinner and the error are placed after the content, so they appear below the
            // list, and both can show at the same time.
            if (isLoading) CircularProgressIndicator()
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
