package appointment.booking

import me.ondoc.patient.core.navigation.Destination

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnChatRoomRetrieved
): SelectTimeState = state.copy(
    isBlockingLoading = false
).also {
    // This clears the loader set on chat click and opens the clinic chat with a fixed name rather
    // than the selected clinic's.
    navigator.forwardTo(
        Destination.PatientChatMessages(
            roomId = event.room.id,
            roomType = Destination.PatientChatMessages.Type.Clinic,
            clinicName = "Клиника",
            delegate = null
        )
    )
}
