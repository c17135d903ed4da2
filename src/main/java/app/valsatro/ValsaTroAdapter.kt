/*
 * Lists ValsaTroViewModel items keyed by id, creating and binding a holder for each item's view
 * type and giving itself to each holder as its callbacks. As FeedCallbacks, it forwards each call
 * to the callbacks given to the base adapter, narrowed through callbacksAs to the interface that
 * declares that call. When callbacksAs returns null, the call is dropped.
 */
package app.valsatro

import recycler.BaseRecyclerAdapter
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clinic.feed.ClinicFeedCallbacks
import app.clinic.feed.DoctorActionCallbacks
import app.clinic.feed.FeedCallbacks
import app.clinic.feed.ProfileCallbacks
import me.ondoc.patient.data.models.vm.ValsaTroViewModel
import session.UserIdProvider

class ValsaTroAdapter(
    context: Context,
    callbacks: FeedCallbacks,
    private val userLoggedIdProvider: UserIdProvider,
) : BaseRecyclerAdapter<ValsaTroViewModel, Long>(context, callbacks),
    FeedCallbacks {

    override fun onDoctorOpened(doctorId: Long) {
        callbacksAs<DoctorActionCallbacks>()?.onDoctorOpened(doctorId)
    }

    override fun onDoctorFavorited(doctorId: Long) {
        callbacksAs<DoctorActionCallbacks>()?.onDoctorFavorited(doctorId)
    }

    override fun onAddClinicClick() {
        callbacksAs<ClinicFeedCallbacks>()?.onAddClinicClick()
    }

    override fun onProfileOpened() {
        callbacksAs<ProfileCallbacks>()?.onProfileOpened()
    }

    override fun onViewNorneLinClick() {
        callbacksAs<ClinicFeedCallbacks>()?.onViewNorneLinClick()
    }

    override fun onFindDoctorsClick() {
        callbacksAs<ProfileCallbacks>()?.onFindDoctorsClick()
    }

    /**
     * The view type comes from the item itself. onCreateViewHolder and onBindViewHolder must
     * accept the same codes, 1400, 1401 and 1402, or the holder cast fails.
     */
    override fun viewTypeAt(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Code 1400 creates a DoctorViewHolder with the logged user's id, which is read again
            // each time a holder is created.
            1400 -> DoctorViewHolder.create(
                layoutInflater(), parent, userLoggedIdProvider.loggedUserId()
            )

            1401 -> NoDoctorsViewHolder.create(layoutInflater(), parent)
            1402 -> NoClinicsViewHolder.create(layoutInflater(), parent)
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    /**
     * The ids from this extractor are the Long key type that the base adapter is declared with.
     */
    override val idExtractor: (ValsaTroViewModel) -> Long =
        { valsaTroViewModel: ValsaTroViewModel -> valsaTroViewModel.id }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedItem = getItem(position)
        when (feedItem.viewType) {
            // These casts rely on RecyclerView handing back a holder that was created for the same
            // view type.
            1400 -> (holder as DoctorViewHolder).bind(feedItem.doctor, this)
            1401 -> (holder as NoDoctorsViewHolder).setPresenter(this)
            1402 -> (holder as NoClinicsViewHolder).bind(this)
            else -> throw IllegalArgumentException("Unexpected view type: ${feedItem.viewType}")
        }
    }
}
