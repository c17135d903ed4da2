package app.clinic.access

import app.clinic.relations.AccessLevel
import app.clinic.relations.PatientClinicRelation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints

/** A change of the access a clinic has to the patient's records. */
sealed interface ClinicAccessEvent {
    data object Revoked : ClinicAccessEvent

    data class Granted(val clinicId: Long, val accessLevel: AccessLevel) : ClinicAccessEvent

    data class Changed(val clinicId: Long, val accessLevel: AccessLevel, val message: String) : ClinicAccessEvent
}

/** The access changes the rights screens report, for the screens that show a clinic's rights. */
class ClinicAccessEventsSource {
    private val events = MutableSharedFlow<ClinicAccessEvent>(extraBufferCapacity = 1)

    val eventsFlow: Flow<ClinicAccessEvent> = events

    fun onEvent(event: ClinicAccessEvent) {
        events.tryEmit(event)
    }
}

/** The patient's relation to the clinic's group, null when there is none. */
class FetchPatientClinicRelations(private val endpoints: ClinicProfileEndpoints) {
    suspend fun load(clinicGroupId: Long, clinicId: Long): Result<PatientClinicRelation?> =
        runCatching { endpoints.getRelation(clinicGroupId, clinicId) }
}
