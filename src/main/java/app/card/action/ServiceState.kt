/*
 * Icon kind and event type are required; specialization and service name may be null.
 */
package app.card.action

import event.EventKindState
import event.EventTypeState

data class ServiceState(
        val iconState: EventKindState,
        val doctorSpecialization: String?,
        val serviceName: String?,
        val eventTypeState: EventTypeState
)
