/*
 * Shows search results as a RecyclerView list of SearchItem rows, choosing each row's holder from
 * its view type. A view type is the index that sealedSubclassIndex gives the item's class among
 * its sealed parent's subclasses, so the view types the base adapter reports must use the same
 * numbering. Doctor rows get a DoctorViewHolder that owns a nested AppointmentAdapter for the
 * doctor's clinics; it is created once per holder and refilled on each bind. The constructor
 * callbacks are forwarded to that nested adapter or to the card's own click handlers. Empty and
 * class-name items become placeholder and retry rows that are never bound to data.
 */
package appointment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import widgets.RetryBinding as ItemRetryBinding
import holders.RetryViewHolder
import app.doctor.profile.DoctorProfileLayout
import app.doctor.search.LaneCoordinates
import app.doctor.search.SearchItem
import app.doctor.search.TimelineItem
import navigation.ui.setListItemTransition
import app.navigation2.SharedElement
import uikit.SealedListAdapter as BaseListAdapter
import theme.AppTheme
import u40.ItemFoundDoctorBinding
import u40.ItemFoundDoctorPlaceholderBinding
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import kotlin.reflect.full.superclasses

class FoundDoctorsAdapter(
    private val currentZoneId: ZoneId,
    private val currentLocale: Locale,
    private val onClinicSeen: (LaneCoordinates) -> Unit,
    private val onPageLoadRetryClicked: () -> Unit,
    private val onDatesLoadRetryClicked: (LaneCoordinates) -> Unit,
    private val onFavoriteDoctorItemClickListener: (SearchItem.DoctorItem) -> Unit,
    private val onDoctorDetailItemClickListener: (SearchItem.DoctorItem, SharedElement) -> Unit,
    private val onTicketClickListener: (TimelineItem.TimeItem) -> Unit,
    private val onCalendarClicked: (LaneCoordinates) -> Unit,
    private val onDayClicked: (LaneCoordinates, ZonedDateTime) -> Unit,
    private val onSubmitRequestClicked: (LaneCoordinates) -> Unit,
    private val onWaitingListClicked: (Long) -> Unit,
) : BaseListAdapter<SearchItem, ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // Branches are tried in order, and each index is found again by reflection on every call;
        // an unmatched view type fails fast instead of showing an empty row.
        return when (viewType) {
            sealedSubclassIndex<SearchItem.DoctorItem>() -> {
                DoctorViewHolder(
                    binding = ItemFoundDoctorBinding.inflate(inflater, parent, false)
                )
            }
            sealedSubclassIndex<SearchItem.EmptyItem>() -> {
                PlaceholderViewHolder(
                    binding = ItemFoundDoctorPlaceholderBinding.inflate(inflater, parent, false)
                )
            }
            // This retry row re-requests the page, unlike the per-clinic dates retry that goes to
            // the nested adapter.
            sealedSubclassIndex<SearchItem.ClassNameItem>() -> {
                RetryViewHolder(
                    binding = ItemRetryBinding.inflate(inflater, parent, false),
                    onRetry = onPageLoadRetryClicked,
                )
            }
            else -> error("Unexpected viewType: $viewType")
        }
    }

    /**
     * The cast holds only because a DoctorItem's view type always created a DoctorViewHolder
     * above; a numbering mismatch would throw here.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SearchItem) {
        when (item) {
            is SearchItem.DoctorItem -> (holder as DoctorViewHolder).bind(item)
            SearchItem.ClassNameItem, SearchItem.EmptyItem -> Unit
        }
    }

    /**
     * Inner, so its nested adapter and click handlers can read the outer adapter's zone, locale
     * and callbacks.
     */
    inner class DoctorViewHolder(
        private val binding: ItemFoundDoctorBinding,
    ) : ViewHolder(binding.root) {

        /**
         * One nested adapter per holder, kept as the holder is recycled for other doctors.
         */
        private val adapter = AppointmentAdapter(
            currentZoneId = currentZoneId,
            onClinicSeen = onClinicSeen,
            onTicketClicked = onTicketClickListener,
            onCalendarClicked = onCalendarClicked,
            onDayClicked = onDayClicked,
            onSubmitRequestClicked = onSubmitRequestClicked,
            onDatesLoadRetryClicked = onDatesLoadRetryClicked,
            onWaitingListClicked = onWaitingListClicked,
        )

        init {
            // Attached once here so that bind only has to swap the list.
            binding.clinicsRecyclerView.adapter = adapter
        }

        fun bind(item: SearchItem.DoctorItem) = binding.run {

            // The click hands over a SharedElement, which is passed on with the bound item to the
            // detail listener.
            cardBackground.setListItemTransition(this@DoctorViewHolder, item) {
                onDoctorDetailItemClickListener.invoke(item, it)
            }
            // Content is set again on every bind, so the compact profile and favorite click always
            // reflect the current item.
            doctorProfileComposeView.setContent {
                DoctorProfileLayout(
                    currentLocale = currentLocale,
                    doctorProfile = item.doctorProfile,
                    isCompact = true,
                    background = AppTheme.Colors.surface,
                    doctorNameBottomPosition = remember { mutableFloatStateOf(0F) },
                    onFavoriteDoctorItemClickListener = { onFavoriteDoctorItemClickListener(item) },
                    onShareClicked = {},
                )
            }

            // Replaces the clinic lanes with this doctor's clinics whenever the holder is rebound.
            adapter.submitList(item.clinics)

        }

    }

    /**
     * Static layout; onBindViewHolder does nothing for its item.
     */
    class PlaceholderViewHolder(
        binding: ItemFoundDoctorPlaceholderBinding,
    ) : ViewHolder(binding.root)

}

// View type of a sealed subclass: its position among the subclasses of its sealed parent.
private inline fun <reified T : Any> sealedSubclassIndex(): Int {
    val kClass = T::class
    // The first sealed direct superclass is taken; a class without one throws at once.
    val sealedParent = kClass.superclasses.firstOrNull { it.isSealed }
        ?: error("Class $kClass is not a sealed sub class, but has following superclasses: ${kClass.superclasses}")
    // If the subclasses were listed as DoctorItem, EmptyItem, ClassNameItem, EmptyItem would give
    // 1.
    return sealedParent.sealedSubclasses.indexOf(kClass)
}
