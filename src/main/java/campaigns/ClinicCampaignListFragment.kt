/*
 * Lists a clinic's campaigns as plain text rows. It loads them on the view's lifecycle scope and
 * adds one row per campaign, or a single row with the error message. Tapping a row forwards to
 * that campaign's destination and finishes the hosting activity.
 */
package campaigns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.campaigns.Campaign
import app.campaigns.CampaignStatus
import app.clinic.usecase.ClinicCampaignsInteractor
import app.navigation2.Navigator
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * All the campaigns of the clinic "extra::clinic_id": each one's title (marked while unread); a
 * campaign tapped opens its details in the app's screens.
 */
class ClinicCampaignListFragment : Fragment() {

    /**
     * The navigator registered under the Destination qualifier.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_clinic_campaign_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.fccl_list)!!
        // Returns 0 when the argument is missing.
        val clinicId = requireArguments().getLong("extra::clinic_id")
        viewLifecycleOwner.lifecycleScope.launch {
            // One request with 0 and PAGE as paging arguments; no further pages are fetched.
            get<ClinicCampaignsInteractor>().campaigns(clinicId, 0, PAGE).onSuccess { campaigns ->
                list.addCampaignRows(campaigns) { id ->
                    navigator.forwardTo(Destination.Campaign(id))
                    // Closes the hosting activity after forwarding, so back does not return to
                    // this list.
                    requireActivity().finish()
                }
            }.onFailure { error ->
                list.addView(TextView(requireContext()).apply { text = error.message })
            }
        }
    }

    private companion object {
        const val PAGE = 100
    }
}

/**
 * Passed to setPadding, so it is in pixels, not dp.
 */
private const val PADDING = 24

/** Adds a row for each of [campaigns]: its title, marked while unread; [onTap] gets a tapped one's id. */
internal fun LinearLayout.addCampaignRows(campaigns: List<Campaign>, onTap: (Long) -> Unit) =
    campaigns.forEach { campaign ->
        val title = campaign.info?.title.orEmpty()
        addView(TextView(context).apply {
            // NEW campaigns get a bullet prefix; any other status shows the bare title, which is
            // empty when there is no info.
            text = if (campaign.status == CampaignStatus.NEW) "• $title" else title
            setPadding(0, PADDING, 0, PADDING)
            setOnClickListener { onTap(campaign.id) }
        })
    }
