/*
 * Loads the campaigns of the patient's first clinic once the view exists and adds their rows to a
 * LinearLayout; a tapped row navigates to that campaign's destination. The work runs in the view's
 * lifecycle scope, so it is cancelled when the view is destroyed.
 */
package marketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import campaigns.addCampaignRows
import app.clinic.domain.FetchFirstClinic
import app.clinic.usecase.ClinicCampaignsInteractor
import app.navigation2.Navigator
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The marketing offers of the patient's clinic (the first of the patient's clinics): each
 * campaign's title, marked while unread; one tapped opens its details.
 */
class MarketingDetailsFragment : Fragment() {

    /**
     * The navigator Koin binds under Destination's qualifier.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_clinic_campaign_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must contain fccl_list; the !! throws otherwise.
        val list = view.findViewById<LinearLayout>(R.id.fccl_list)!!
        viewLifecycleOwner.lifecycleScope.launch {
            // Both steps share one Result: failing to find the clinic or to load its campaigns
            // skips the rows and adds a text row with the error's message instead.
            get<FetchFirstClinic>().invoke()
                .mapCatching { clinic -> get<ClinicCampaignsInteractor>().campaigns(clinic.id, 0, PAGE).getOrThrow() }
                .onSuccess { campaigns ->
                    list.addCampaignRows(campaigns) { id -> navigator.forwardTo(Destination.Campaign(id)) }
                }
                .onFailure { error -> list.addView(TextView(requireContext()).apply { text = error.message }) }
        }
    }

    private companion object {
        /**
         * Passed as the last argument of the single campaigns request; no further pages are
         * requested.
         */
        const val PAGE = 100
    }
}
