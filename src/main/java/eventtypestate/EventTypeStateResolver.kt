package eventtypestate

import appointments.AppointmentModel
import appointments.ConsultationType
import eventtype.EventTypeState

/** A visit is a consultation, video and chat are online, a cabinet a procedure, the rest other. */
fun resolveEventTypeState(model: AppointmentModel): EventTypeState = when (model.type) {
    ConsultationType.VISIT -> EventTypeState.Consultation
    ConsultationType.VIDEO, ConsultationType.CHAT -> EventTypeState.Online
    ConsultationType.CABINET -> EventTypeState.Procedure
    ConsultationType.USER, ConsultationType.REMINDER -> EventTypeState.Other
}
