/*
 * Once the clinic chat room arrives, clears the blocking loader and opens that room in the patient
 * chat screen as a clinic chat with a fixed title.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import me.ondoc.patient.core.navigation.Destination

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnChatRoomRetrieved
): SelectTimeState = state.copy(
    isBlockingLoading = false
).also {
    navigator.forwardTo(
        Destination.PatientChatMessages(
            chatId = event.room.id,
            chatType = Destination.PatientChatMessages.ChatType.Clinic,
            title = "Клиника",
        )
    )
}
