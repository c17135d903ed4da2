/*
 * Fetches the patient profile; the server implementation returns the root endpoints' result
 * directly, and a request error reaches the caller.
 */
package app.patient

import app.profile.PatientProfile
import me.ondoc.patient.data.RootEndpoints

interface PatientInteractor {
    suspend fun fetchPatientProfile(): PatientProfile
}

class ServerPatientInteractor(private val endpoints: RootEndpoints) : PatientInteractor {
    override suspend fun fetchPatientProfile(): PatientProfile = endpoints.getProfile()
}
