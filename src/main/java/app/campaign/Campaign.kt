/*
 * Loads a campaign session by its id and shows it in a scrolling column: a spinner while loading,
 * the message and a retry button on failure, and the details on success. The session is fetched
 * again whenever the destination or the retry counter changes. Tapping a listed service stores it
 * in a shared selection before navigating to the service details screen.
 */
package app.campaign

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.analytics.PreviousScreen
import app.navigation.compose.LocalResultState
import campaign.domain.CampaignUseCase
import campaign.model.CampaignSession
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * A campaign session's details: its title, subtitle and description, its services and the clinics
 * that give them. A failed load shows its message and a retry.
 */
@Composable
fun Campaign(destination: Destination.Campaign, bottomSheetState: SheetState) {
    val useCase = koinInject<CampaignUseCase>()
    // The screen this one was reached from, passed to the load; PreviousScreen.None when no result
    // state is provided.
    val previousScreen = LocalResultState.current ?: PreviousScreen.None
    // Retry counter. It is a key of produceState below, so raising it from 0 to 1 runs the load
    // again.
    var attempt by remember { mutableIntStateOf(0) }
    val result by produceState<Result<CampaignSession>?>(null, destination, attempt) {
        // Reset to null first, so a retry shows the spinner again instead of the previous error.
        value = null
        value = useCase.getCampaignSessionById(destination.campaignId, previousScreen, null)
    }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Copied into a local so that the null and failure checks smart-cast one value.
        val loaded = result
        when {
            loaded == null -> CircularProgressIndicator()
            loaded.isFailure -> {
                // The exception's own message, or the generic campaign error string when the
                // exception has none.
                Text(loaded.exceptionOrNull()?.message ?: stringResource(R.string.campaign_error))
                TextButton(onClick = { attempt++ }) { Text(stringResource(R.string.campaign_retry)) }
            }
            else -> CampaignDetails(loaded.getOrThrow())
        }
    }
}

@Composable
private fun CampaignDetails(session: CampaignSession) {
    // Uses the title, then the name, then an empty string when both are missing.
    Text(session.title ?: session.name.orEmpty(), style = MaterialTheme.typography.headlineSmall)
    session.subtitle?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
    session.description?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
    // A service opens its details.
    val selection = koinInject<app.campaign.service.CampaignServiceSelection>()
    val navigator = koinInject<app.navigation2.Navigator<Destination>>(Destination.qualifier())
    session.targets.forEach { service ->
        Text("• ${service.name.orEmpty()}", Modifier.clickable {
            // Destination.CampaignServiceDetails carries no data, so the chosen service and
            // session are handed over only through the shared selection. The selection is set
            // here, before navigating.
            selection.select(service, session)
            navigator.forwardTo(Destination.CampaignServiceDetails)
        })
    }
    // The clinics heading is drawn only when there is at least one clinic. Each clinic then lists
    // its appointments' names, indented under the clinic's name.
    if (session.clinics.isNotEmpty()) {
        Text(stringResource(R.string.campaign_clinics), Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleMedium)
        session.clinics.forEach { clinic ->
            Text(clinic.clinicName.orEmpty(), Modifier.padding(top = 8.dp))
            clinic.appointments.forEach { Text("  ${it.name.orEmpty()}") }
        }
    }
}
