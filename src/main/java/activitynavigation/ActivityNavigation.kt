package activitynavigation

import android.content.Context
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.clinics.campaign.ClinicCampaignListActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicDirectionsSearchActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicPriceListActivity

/**
 * Opens the clinic screens that are activities of their own, from [context] (the screen's
 * activity); a clinic's profile opens through the app's [navigator].
 */
class ActivityNavigation(private val context: Context, private val navigator: Navigator<Destination>) {

    fun open(screen: Screen) {
        when (screen) {
            is Screen.Clinic -> navigator.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, screen.id)))
        }
    }

    fun emitAsync(event: Event) {
        when (event) {
            is Event.PriceListClicked -> ClinicPriceListActivity.start(context, event.clinicId)
            is Event.CampaignsClicked -> ClinicCampaignListActivity.start(context, event.clinicId)
            // The clinic's directions as its profile kept them on the device.
            is Event.DirectionClicked -> ClinicDirectionsSearchActivity.start(context, event.clinicId, null)
        }
    }

    sealed interface Screen {
        data class Clinic(val id: Long) : Screen
    }

    sealed interface Event {
        data class PriceListClicked(val clinicId: Long) : Event

        /** All the clinic's campaigns. */
        data class CampaignsClicked(val clinicId: Long) : Event

        data class DirectionClicked(val clinicId: Long, val directionId: Long) : Event
    }
}
