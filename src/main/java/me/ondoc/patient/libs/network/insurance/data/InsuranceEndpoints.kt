/*
 * Retrofit calls for insurance data: certificates fetched page by page through offset and limit,
 * and the cities of one insurance program, returned as ClinicTimeZone items.
 */
package me.ondoc.patient.libs.network.insurance.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import clinic.ClinicTimeZone
import insurance.InsuranceCertificate

internal interface InsuranceEndpoints {
    @GET("api/v2/clinic-programs/insurance/certificates")
    suspend fun getInsuranceCertificates(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<InsuranceCertificate>

    @GET("api/v2/insurance/programs/{id}/cities")
    suspend fun getCities(
        @Path("id") id: Long
    ): List<ClinicTimeZone>

}
