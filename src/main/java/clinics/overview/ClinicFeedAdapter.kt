/*
 * Drives a RecyclerView feed of clinic rows and fixed cards, choosing a view holder by each item's
 * viewType code (1300 to 1304). Each holder is bound with the adapter itself as its listener.
 * Clicks therefore come back here and are forwarded to the base adapter's callbacks. The same code
 * must be handled in both onCreateViewHolder and onBindViewHolder, and any other code throws.
 */
package clinics.overview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clinic.feed.BonusFeedCallbacks
import app.clinic.feed.BonusFeedViewHolder
import app.clinic.feed.ClinicActionCallbacks
import app.clinic.feed.ClinicPlaceholderCallbacks
import app.clinic.feed.ClinicPlaceholderViewHolder
import app.clinic.feed.FindClinicCallbacks
import app.clinic.feed.FindClinicViewHolder
import app.clinic.feed.MedicalRecordCallbacks
import app.clinic.feed.MedicalRecordViewHolder
import app.valsatro.ClinicViewHolder
import me.ondoc.patient.data.models.vm.ClinicFeedViewModel
import recycler.BaseRecyclerAdapter

class ClinicFeedAdapter(
        val userId: Long,
        context: Context,
        callbacks: ClinicFeedCallbacks
) : BaseRecyclerAdapter<ClinicFeedViewModel, Long>(context, callbacks), ClinicFeedCallbacks {

    /**
     * The item's own viewType selects the holder in onCreateViewHolder, so every model must carry
     * one of the codes handled there.
     */
    override fun getViewType(position: Int): Int = getItem(position).viewType

    /**
     * Row identity is taken from the model's id.
     */
    override val itemIdSelector: (ClinicFeedViewModel) -> Long = { it.id }

    /**
     * Casts the holder to the class created for the same code. Only the clinic row receives data
     * (item.clinic); the fixed cards receive just the adapter as listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        return when (item.viewType) {
            // Example: an item with viewType 1300 was given a ClinicViewHolder by
            // onCreateViewHolder, so this cast holds.
            1300 -> (holder as ClinicViewHolder).bind(item.clinic, this)
            1301 -> (holder as ClinicPlaceholderViewHolder).bind(this)
            1302 -> (holder as MedicalRecordViewHolder).bind(this)
            1303 -> (holder as BonusFeedViewHolder).bind(this)
            1304 -> (holder as FindClinicViewHolder).bind(this)
            else -> throw IllegalArgumentException("Unexpected view type: ${item.viewType}")
        }
    }

    /**
     * userId is passed only to the clinic row holder, and an unknown code throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1300 -> ClinicViewHolder.create(inflater, parent, userId)
            1301 -> ClinicPlaceholderViewHolder.create(inflater, parent)
            1302 -> MedicalRecordViewHolder.create(inflater, parent)
            1303 -> BonusFeedViewHolder.create(inflater, parent)
            1304 -> FindClinicViewHolder.create(inflater, parent)
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    /**
     * This forward uses a non-null cast, so it throws if callbacks is null or does not implement
     * FindClinicCallbacks.
     */
    override fun onFindClinicClick() {
        (callbacks as FindClinicCallbacks).onFindClinicClick()
    }

    /**
     * Each of the remaining forwards uses a nullable cast followed by a safe call, so nothing
     * happens when callbacks is null.
     */
    override fun onClinicFavorited(clinicId: Long) {
        (callbacks as ClinicActionCallbacks?)?.onClinicFavorited(clinicId)
    }

    override fun onClinicUnfavorited(clinicId: Long) {
        (callbacks as ClinicActionCallbacks?)?.onClinicUnfavorited(clinicId)
    }

    override fun onAddClinicClick() {
        (callbacks as ClinicPlaceholderCallbacks?)?.onAddClinicClick()
    }

    override fun onInfoClick() {
        (callbacks as BonusFeedCallbacks?)?.onInfoClick()
    }

    override fun onMedicalRecordClick() {
        (callbacks as MedicalRecordCallbacks?)?.onMedicalRecordClick()
    }

    override fun onClinicOpened(clinicId: Long) {
        (callbacks as ClinicActionCallbacks?)?.onClinicOpened(clinicId)
    }

    override fun onClinicDirections(clinicId: Long) {
        (callbacks as ClinicActionCallbacks?)?.onClinicDirections(clinicId)
    }

    /**
     * The phone string is passed through unchanged together with the clinic id.
     */
    override fun onClinicPhoneCall(clinicId: Long, phone: String) {
        (callbacks as ClinicActionCallbacks?)?.onClinicPhoneCall(clinicId, phone)
    }
}
