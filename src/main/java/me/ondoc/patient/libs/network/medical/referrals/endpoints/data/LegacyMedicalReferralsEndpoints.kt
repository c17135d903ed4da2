/*
 * Retrofit calls for disease classifications: a paged text search, and the classification attached
 * to one treatment plan.
 */
package me.ondoc.patient.libs.network.medical.referrals.endpoints.data

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import referrals.DiseaseClassification

internal interface LegacyMedicalReferralsEndpoints {

    @GET("api/v2/disease-classification")
    suspend fun getTreatmentPlanDiagnosesList(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("excludeRoots") excludeRoots: Boolean
    ): List<DiseaseClassification>


    /**
     * The result is wrapped in Response, so a non-2xx status reaches the caller to inspect instead
     * of being thrown as an HttpException. In that case the body can be null.
     */
    @GET("api/v2/treatment-plan/{id}/disease-classification")
    suspend fun getTreatmentPlanDiagnosis(
        @Path("id") id: Long
    ): Response<DiseaseClassification>

}
