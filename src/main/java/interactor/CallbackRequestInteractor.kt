package interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import network.safeCall

/** Where a callback request was made: a campaign's or a news item's session, or another screen. */
sealed interface Source {
    val origin: String

    data class Campaign(override val origin: String, val sessionId: Long) : Source

    data class News(override val origin: String, val sessionId: Long) : Source

    data class Other(override val origin: String) : Source
}

/**
 * A clinic's callback: what the patient does before the request ([fetchNextStep]), and the request
 * itself ([placeRequest]), which the server stores with the patient's phone.
 */
class CallbackRequestInteractor(
    private val patientEndpoints: PatientEndpoints,
    private val clinicEndpoints: ClinicProfileEndpoints,
) {

    sealed interface NextStep {
        /** The patient has no phone to be called on: giving one is the step before the request. */
        data object Found : NextStep

        /** The account has no patient profile to call back. */
        data object NotAvailable : NextStep

        /** The clinic can't call back at once: the patient picks a later time. */
        data object Failure : NextStep
    }

    sealed interface Request {
        /** A call at [time] (epoch milliseconds). */
        data class ByTime(val time: Long) : Request
    }

    suspend fun fetchNextStep(): Result<NextStep> = safeCall {
        val owner = withContext(Dispatchers.IO) { patientEndpoints.owner.blockingGet() }
        when {
            owner.id < 0 -> NextStep.NotAvailable
            owner.phone.isNullOrBlank() -> NextStep.Found
            else -> NextStep.Failure
        }
    }

    suspend fun placeRequest(clinicId: Long, request: Request, source: Source): Result<Unit> = safeCall {
        when (request) {
            is Request.ByTime -> clinicEndpoints.requestCallback(clinicId, request.time, source.origin, sessionIdOf(source))
        }
    }

    private fun sessionIdOf(source: Source): Long? = when (source) {
        is Source.Campaign -> source.sessionId
        is Source.News -> source.sessionId
        is Source.Other -> null
    }
}
