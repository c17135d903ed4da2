/*
 * Retrofit call that fetches the patient's Edna info as PatientEdnaModel.
 */
package me.ondoc.patient.libs.network.emc.data

import retrofit2.http.GET

interface EdnaEndpoints {

    @GET("api/v2/edna/patient-info")
    suspend fun getEdnaPatientInfo(): PatientEdnaModel
}
