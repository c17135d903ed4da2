/*
 * Renders one card per clinic in a RecyclerView list, each card holding its own nested
 * TicketAdapter row of times, dates or placeholder separators. The outer adapter only inflates and
 * delegates to AppointmentViewHolder.bind. bind first applies the calendar state, then picks which
 * views show from the sealed lane state, then rewires the card-level click listeners to the
 * current item. Every user action goes back up through the constructor callbacks, keyed by the
 * item's LaneCoordinates or doctor id, so a card keeps no state beyond its nested adapter.
 */
package appointment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.doctor.search.LaneCoordinates
import app.doctor.search.SearchItem.DoctorItem.ClinicItem
import app.doctor.search.SearchItem.DoctorItem.ClinicItem.CalendarState
import app.doctor.search.SearchItem.DoctorItem.ClinicItem.TicketsLaneState as TicketsLane
import app.doctor.search.SearchItem.DoctorItem.ClinicItem.WaitingListState
import app.doctor.search.TimelineItem
import app.format.DateFormatters
import app.ui.ItemDiffCallback
import databinding.ItemAppointmentBinding
import extensions.getString
import extensions.setInvisible
import java.time.ZoneId
import java.time.ZonedDateTime
import uikit.R

class AppointmentAdapter(
    private val currentZoneId: ZoneId,
    private val onClinicSeen: (LaneCoordinates) -> Unit,
    private val onTicketClicked: (TimelineItem.TimeItem) -> Unit,
    private val onCalendarClicked: (LaneCoordinates) -> Unit,
    private val onDayClicked: (LaneCoordinates, ZonedDateTime) -> Unit,
    private val onSubmitRequestClicked: (LaneCoordinates) -> Unit,
    private val onDatesLoadRetryClicked: (LaneCoordinates) -> Unit,
    private val onWaitingListClicked: (doctorId: Long) -> Unit,
) : ListAdapter<ClinicItem, AppointmentAdapter.AppointmentViewHolder>(ItemDiffCallback()) {

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        // The item is looked up by position at bind time, so the holder always receives the entry
        // that is current in the list when it is bound.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        val binding = ItemAppointmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppointmentViewHolder(binding)
    }

    inner class AppointmentViewHolder(val binding: ItemAppointmentBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder owns one TicketAdapter for its whole life. When a recycled card is bound to
         * another clinic, submitList diffs the new lane against the previous clinic's list instead
         * of starting from empty.
         */
        private val ticketAdapter = TicketAdapter(currentZoneId, onTimeClicked = { onTicketClicked(it) }, onDateClicked = onDayClicked)

        init {
            with(binding) {
                // Attached once at creation rather than in bind, because the nested adapter
                // instance never changes for this holder.
                ticketRecycler.adapter = ticketAdapter
            }
        }

        fun bind(item: ClinicItem) {
            // Runs on every bind, not once per clinic, so scrolling a card back into view reports
            // the same coordinates again.
            onClinicSeen(item.coordinates)
            binding.clinicName.text = item.name
            binding.location.setTextOrHide(item.address)
            // Each service becomes its own bullet line, e.g. ["X-ray", "MRI"] gives two lines,
            // each prefixed with the bullet. An empty list joins to an empty string, which hides
            // the view through setTextOrHide.
            binding.subway.setTextOrHide(item.services.joinToString("\n") { formatBullet(it) })

            // Applied before the lane branch so that EmptyLane can afterwards hide the calendar
            // button and progress bar, whatever the calendar state asked for.
            bindCalendarState(item.ticketsLaneState.calendarState)

            when (item.ticketsLaneState.waitingListState) {
                WaitingListState.Visible -> binding.waitingListRequest.isVisible = true
                WaitingListState.Hidden -> binding.waitingListRequest.isVisible = false
            }

            // Cards are recycled between clinics, so every branch sets appointmentRequest,
            // ticketRecycler, date and titleShimmer explicitly. A branch that skipped one of them
            // would keep the previous clinic's visibility.
            when (val laneState = item.ticketsLaneState) {
                is TicketsLane.TicketsLane -> {
                    binding.appointmentRequest.isVisible = false
                    binding.ticketRecycler.isVisible = true
                    binding.titleShimmer.isVisible = false
                    binding.date.setTextOrHide(laneState.date.format(DateFormatters.dayMonth(currentZoneId)))
                    ticketAdapter.submitList(laneState.tickets)
                }
                is TicketsLane.DatesLane -> {
                    binding.appointmentRequest.isVisible = false
                    binding.ticketRecycler.isVisible = true
                    binding.date.setTextOrHide(getString(R.string.nearest_appointment))
                    ticketAdapter.submitList(laneState.dates)
                    // The calendar state is applied a second time here, from the smart-cast lane,
                    // after the date list has been submitted.
                    bindCalendarState(laneState.calendarState)
                    binding.titleShimmer.isVisible = false
                }
                is TicketsLane.SingleDate -> {
                    // The listener captures laneState.date, so the callback receives the same date
                    // that the button text shows.
                    binding.appointmentRequest.run {
                        setOnClickListener {
                            onDayClicked(item.coordinates, laneState.date)
                        }
                    }
                    binding.appointmentRequest.setTextOrHide(getString(R.string.appointment_on_date, laneState.date.format(DateFormatters.dayMonth(currentZoneId))))
                    binding.ticketRecycler.isVisible = false
                    binding.date.isVisible = false
                    binding.titleShimmer.isVisible = false
                }
                TicketsLane.ErrorLane -> {
                    // With no lane to show, the button offers a request submission instead of
                    // times, reported through onSubmitRequestClicked.
                    binding.appointmentRequest.setTextOrHide(getString(R.string.send_request))
                    binding.appointmentRequest.setOnClickListener {
                        onSubmitRequestClicked(item.coordinates)
                    }
                    binding.ticketRecycler.isVisible = false
                    binding.date.isVisible = false
                    binding.titleShimmer.isVisible = false
                }
                TicketsLane.EmptyLane -> {
                    binding.appointmentRequest.isVisible = false
                    // The real date label is concealed while the title shimmer and the five
                    // separator placeholders stand in for content.
                    binding.date.setInvisible(true)
                    binding.titleShimmer.isVisible = true
                    binding.ticketRecycler.isVisible = true
                    ticketAdapter.submitList(shimmerItems)
                    binding.calendarBtn.isVisible = false
                    binding.calendarProgressBar.isVisible = false
                }
                TicketsLane.LoadingLane -> {
                    // The button here leads to onDatesLoadRetryClicked for this clinic's
                    // coordinates, with no ticket list or date shown.
                    binding.appointmentRequest.setTextOrHide(getString(R.string.appointment_see_schedule))
                    binding.appointmentRequest.setOnClickListener {
                        onDatesLoadRetryClicked(item.coordinates)
                    }
                    binding.ticketRecycler.isVisible = false
                    binding.date.isVisible = false
                    binding.titleShimmer.isVisible = false
                }
            }

            // Both listeners are set on every bind, so they capture the current item rather than
            // the clinic this holder showed before.
            binding.calendarBtn.setOnClickListener {
                onCalendarClicked(item.coordinates)
            }
            binding.waitingListRequest.setOnClickListener {
                onWaitingListClicked(item.coordinates.doctorId)
            }
        }

        private fun formatBullet(it: String) = "\u2219 $it"

        /**
         * Visible and LoadingCalendar swap which of the button and the progress bar is shown,
         * using setInvisible. HiddenCalendar removes both with isVisible = false.
         */
        fun bindCalendarState(state: CalendarState) {
            when (state) {
                is CalendarState.Visible -> {
                    binding.calendarBtn.setInvisible(false)
                    binding.calendarProgressBar.setInvisible(true)
                }
                CalendarState.LoadingCalendar -> {
                    binding.calendarBtn.setInvisible(true)
                    binding.calendarProgressBar.setInvisible(false)
                }
                CalendarState.HiddenCalendar -> {
                    binding.calendarBtn.isVisible = false
                    binding.calendarProgressBar.isVisible = false
                }
            }
        }
    }
}
