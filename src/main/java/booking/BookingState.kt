package booking

import appointment.booking.SelectedTimeZone
import appointment.booking.TicketsBlockState

/** The booking's time step as its request form ([appointment.booking.ui.RequestForm]) names it. */
internal object BookingState {

    /** The clinic's block of the time step ([TicketsBlockState.Slots] is the one). */
    interface Content {
        val slot: TicketsBlockState.Slots.Content
        val placement: TicketsBlockState.Slots.Position

        /** The zone the times show in, where the patient may switch it; none otherwise. */
        val info: SelectedTimeZone.Visible?
        val dates: SelectedTimeZone
        val isChangeOrganizationAvailable: Boolean
        val organizationTitle: String

        object Slot {
            typealias Available = TicketsBlockState.Slots.Content.Available
            typealias Unavailable = TicketsBlockState.Slots.Content.Unavailable
        }

        typealias Placement = TicketsBlockState.Slots.Position
    }
}
