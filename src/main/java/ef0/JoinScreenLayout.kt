/*
 * Lays out the video chat join screen as one centered, padded column. From top to bottom it holds
 * the participant's placeholder image, the name, an optional description, the caller's content,
 * the main button and, only with a handler, a settings text button.
 */
package ef0

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import videochat.shared.ui.ParticipantImageUiModel

/**
 * The video chat's join screen: the participant's picture, [doctorName] and [description] above
 * [content], then the button [btnText]; the call settings are offered where [onSettingsBtnClick]
 * is given.
 */
@Composable
fun JoinScreenLayout(
    userData: ParticipantImageUiModel,
    doctorName: String,
    description: String?,
    btnText: String,
    onBtnClick: () -> Unit,
    onSettingsBtnClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // Children sit 16 dp apart inside 16 dp padding on every side, centered horizontally.
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the placeholder resource is drawn, at a fixed 152 dp, with no content description.
        Image(painterResource(userData.placeholder), contentDescription = null, modifier = Modifier.size(152.dp))
        Text(doctorName)
        // A null description adds no Text and so no extra gap.
        description?.let { Text(it) }
        content()
        Button(onClick = onBtnClick) { Text(btnText) }
        onSettingsBtnClick?.let { TextButton(onClick = it) { Text(stringResource(mt.R.string.videochat_settings)) } }
    }
}
