package app.synetec

import app.synetec.events.SyneTecExternalEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Hands the clinic profile's events to the screens that listen for them (the clinic lists). */
class SyneTecEventsDispatcher {
    private val events = MutableSharedFlow<SyneTecExternalEvent>(extraBufferCapacity = 16)

    val eventsFlow: Flow<SyneTecExternalEvent> = events

    fun onEvent(event: SyneTecExternalEvent) {
        events.tryEmit(event)
    }
}

/** A clinic the patient reviewed. */
data class ClinicReviewedEvent(val clinicId: Long)

/** The clinics the patient reviews, as the reviews are sent. */
class ClinicReviewedEventsSource {
    private val events = MutableSharedFlow<ClinicReviewedEvent>(extraBufferCapacity = 16)

    val eventsFlow: Flow<ClinicReviewedEvent> = events

    fun onClinicReviewed(clinicId: Long) {
        events.tryEmit(ClinicReviewedEvent(clinicId))
    }
}
