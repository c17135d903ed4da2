/*
 * Screen showing two texts from string resources above a single ESIA sign-in button. The state is
 * read only to pick the button's progress indicator. The click is passed straight to
 * onAuthClicked, so the caller decides what sign-in does.
 */
package app.esia.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.esia.state.EsiaAuthState
import button.ActionButton
import button.ButtonContent
import progress.ProgressState
import theme.Tokens
import theme.body
import theme.headline
import uikit.R

@Composable
fun EsaiAuth(state: EsiaAuthState, onAuthClicked: () -> Unit) {
    // navigationBarsPadding keeps the column clear of the system navigation bar, and every child
    // is centred horizontally.
    Column(
        modifier = Modifier.navigationBarsPadding().fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.esia_auth_required),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            style = Tokens.Typography.headline(),
        )
        Text(
            text = stringResource(R.string.you_need_esia_auth_to_use_telemed),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            style = Tokens.Typography.body(),
        )

        // The button body is the shared lambda from EsaiAuthSingletons wrapped in
        // ButtonContent.Custom. It is remembered without keys, so the same wrapper survives
        // recompositions. While state.isLoading is true the button shows ProgressState.Loading,
        // otherwise Idle.
        Tokens.Button.ActionButton(
            text = remember { ButtonContent.Custom(content = EsaiAuthSingletons.esiaAuthContent) },
            padding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
            progressIndicator = if (state.isLoading) ProgressState.Loading else ProgressState.Idle,
            enabled = true,
            onClick = onAuthClicked,
        )
    }
}
