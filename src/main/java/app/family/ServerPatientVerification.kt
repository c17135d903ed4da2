/*
 * Asks the server about the signed-in patient, then stores and returns the answer. Verifying,
 * fetching and confirming each send one request and pass the returned PatientModel through keep.
 * keep stores the model in Realm before mapping it to a PatientProfile. Refreshing is the same
 * call as fetching.
 */
package app.family

import app.profile.PatientProfile
import io.reactivex.Single
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.data.models.PatientModel
import me.ondoc.patient.data.PatientEndpoints
import model.PatientVerification
import network.safeCall
import session.UserIdProvider

/** The signed-in patient's profile from the server, kept as it comes. */
class ServerPatientVerification(
    private val endpoints: PatientEndpoints,
    private val userIdProvider: UserIdProvider,
) : PatientVerificationRepository {

    /**
     * A getter, so each request reads the user id that is current at that moment.
     */
    private val patientId get() = userIdProvider.currentUserId()

    override suspend fun verifyPatient(patientVerification: PatientVerification): Result<PatientProfile> = keep {
        with(patientVerification) {
            endpoints.verifyPatient(patientId, surname, name, patronymic, gender?.name, birthDate?.toString())
        }
    }

    override suspend fun fetchPatientProfile(): Result<PatientProfile> = keep { endpoints.getPatient(patientId) }

    override suspend fun confirmPatientProfile(): Result<PatientProfile> = keep { endpoints.confirmPatient(patientId) }

    override suspend fun refreshPatientProfile(): Result<PatientProfile> = fetchPatientProfile()

    private suspend fun keep(request: () -> Single<PatientModel>): Result<PatientProfile> = safeCall {
        // Blocks on the Single on the IO dispatcher until it succeeds or throws. The model is then
        // written in its own Realm transaction, and copyToRealmOrUpdate replaces any stored
        // patient with the same primary key. The Realm is closed afterwards by use.
        val patient = withContext(Dispatchers.IO) { request().blockingGet() }
        withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(patient) } }
        }
        toPatientProfile(patient)
    }
}
