package app.clinic.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The favourite clinics' changes made on a clinic's profile, for the lists that show them. */
class ClinicFavoriteEventsSource : ClinicFavoriteEvents {
    private val events = MutableSharedFlow<ClinicFavoriteAction>(extraBufferCapacity = 16)

    override fun events(): Flow<ClinicFavoriteAction> = events

    fun onEvent(action: ClinicFavoriteAction) {
        events.tryEmit(action)
    }
}
