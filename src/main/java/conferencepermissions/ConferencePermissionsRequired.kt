/*
 * Shows the screen for refused call permissions and gives two ways out. The first asks again
 * through the system permission dialog, and goes back in the navigator once every permission asked
 * for is granted. The second opens this app's page in the system settings. The navigator comes
 * from Koin under the destinations' navigation qualifier, and the launcher is remembered across
 * recompositions.
 */
package conferencepermissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation2.Navigator
import conferencejoin.callPermissions
import localization.R
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The camera and microphone a call needs were refused: asked again, granted they lead back to the
 * join; the app's system settings are where a refusal for good is undone.
 */
@Composable
fun ConferencePermissionsRequired(screen: Destination.Conference.PermissionsRequired) {
    val navigation = koinInject<Navigator<Destination>>(Destination.navigationQualifier)
    val context = LocalContext.current
    // The result maps each permission asked for to its answer, so a single refusal keeps the user
    // on this screen.
    val request = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) navigation.navigateBack()
    }
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.videochat_permissions_required))
        // Asks again for the callPermissions list from the join package, so the result covers
        // exactly those permissions.
        Button(onClick = { request.launch(callPermissions) }) { Text(stringResource(R.string.videochat_allow)) }
        // The page opens through the composition's context with FLAG_ACTIVITY_NEW_TASK. The
        // package URI points the page at this app. Nothing here watches for a grant made there.
        TextButton(onClick = {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }) { Text(stringResource(R.string.videochat_open_settings)) }
    }
}
