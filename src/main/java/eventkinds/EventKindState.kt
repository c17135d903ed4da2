package eventkinds

import appointments.AppointmentModel

/** Where an event of the feed stands: ahead, going on now, over, or cancelled. */
enum class EventKindState { UPCOMING, STARTED, FINISHED, CANCELED }

/** Cancelled and completed events by their status; the others by their start and end against now. */
fun AppointmentModel.toEventKindState(nowSeconds: Long = System.currentTimeMillis() / 1000): EventKindState = when {
    status == AppointmentModel.Status.CANCELED -> EventKindState.CANCELED
    status == AppointmentModel.Status.COMPLETED -> EventKindState.FINISHED
    endDate != null && endDate <= nowSeconds -> EventKindState.FINISHED
    startDate != null && startDate <= nowSeconds -> EventKindState.STARTED
    else -> EventKindState.UPCOMING
}
