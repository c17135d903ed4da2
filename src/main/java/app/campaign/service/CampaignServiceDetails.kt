/*
 * Keeps the campaign service picked on the campaign screen, with its session, and shows that
 * service's name and the session's clinics that offer it. The details composable gets the
 * selection through koinInject. It finds a service only if select has run on the instance Koin
 * returns before the destination is shown.
 */
package app.campaign.service

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import campaign.items.ItemModel
import campaign.model.CampaignSession
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/** The campaign service the campaign screen opened (its destination carries none), with its session. */
class CampaignServiceSelection {
    /**
     * The private setters leave select as the only way to change the service and the session, and
     * it sets both together.
     */
    var service: ItemModel? = null
        private set
    var session: CampaignSession? = null
        private set

    fun select(service: ItemModel, session: CampaignSession) {
        this.service = service
        this.session = session
    }
}

/** A campaign service's details: its name and the session's clinics that give it. */
@Composable
fun CampaignServiceDetails(destination: Destination.CampaignServiceDetails) {
    val selection = koinInject<CampaignServiceSelection>()
    // With no service selected, the composable returns at once and draws nothing.
    val service = selection.service ?: return
    // A clinic is kept when any of its appointments has the service's id. For example, a clinic
    // with appointment ids 3 and 7 is kept for service 7. A null session gives an empty list.
    val clinics = selection.session?.clinics.orEmpty().filter { clinic -> clinic.appointments.any { it.id == service.id } }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(service.name.orEmpty(), style = MaterialTheme.typography.headlineSmall)
        // When no clinic matches, the clinics heading is left out.
        if (clinics.isNotEmpty()) {
            Text(stringResource(R.string.campaign_clinics), Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleMedium)
            clinics.forEach { Text(it.clinicName.orEmpty(), Modifier.padding(top = 8.dp)) }
        }
    }
}
