package app.update.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.update.R
import appupdate.UpdatePrompt

/** This version can't be used any more: only updating leads on, and back does nothing. */
@Composable
fun ForceUpdateScreen() {
    BackHandler {}
    UpdatePrompt(
        title = stringResource(R.string.app_update_force_title),
        message = stringResource(R.string.app_update_force_message),
        later = null,
    )
}
