package app.ui.scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import uikit.R

/** The referral editor's sheet: its text and a close, whose tap is handed to [render]'s onEvent. */
internal object CloseClicked {
    @Composable
    fun render(content: String, onEvent: (Any?) -> Unit) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(content)
            TextButton(onClick = { onEvent(CloseClicked) }) { Text(stringResource(R.string.close)) }
        }
    }
}
