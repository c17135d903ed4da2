/*
 * Retrofit calls that create, read, update, complete and delete treatment plans, and that set a
 * plan's disease classification. Writes return a TreatmentPlan parsed from the server reply.
 * Deletion returns only a bare Response, so its outcome is read from the status code.
 */
package me.ondoc.patient.libs.network.medical.referrals.endpoints.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import referrals.DiseaseClassification
import referrals.TreatmentPlanBody
import referrals.TreatmentPlanCompleteBody
import referrals.TreatmentPlan

internal interface MedicalReferralsEndpoints {

    /**
     * With Response<Unit>, a failing HTTP status does not throw here; the caller must check
     * isSuccessful itself.
     */
    @DELETE("api/v2/treatment-plan/{id}")
    suspend fun deleteTreatmentPlan(
        @Path("id") id: Long
    ): Response<Unit>


    @POST("api/v2/treatment-plan")
    suspend fun createTreatmentPlan(
        @Body treatmentPlanBodyModel: TreatmentPlanBody
    ): TreatmentPlan


    /**
     * PUT to the plan's id, using the same TreatmentPlanBody type that creation posts.
     */
    @PUT("api/v2/treatment-plan/{id}")
    suspend fun updateTreatmentPlan(
        @Path("id") id: Long,
        @Body treatmentPlanBodyModel: TreatmentPlanBody
    ): TreatmentPlan


    @PATCH("api/v2/treatment-plan/{id}/complete")
    suspend fun toggleTreatmentPlanDetailsComplete(
        @Path("id") id: Long,
        @Body treatmentPlanCompleteBodyModel: TreatmentPlanCompleteBody
    ): TreatmentPlan


    /**
     * Both ids go into the path and no request body is sent; the reply is a DiseaseClassification.
     */
    @PUT("api/v2/treatment-plan/{id}/disease-classification/{classification}")
    suspend fun updateTreatmentPlanDiagnosis(
        @Path("id") id: Long,
        @Path("classification") diagnosisId: Long
    ): DiseaseClassification


    /**
     * type is a plain string passed to the server unchanged; offset and limit page the results.
     */
    @GET("api/v2/treatment-plan")
    suspend fun getTreatmentPlans(
        @Query("type") type: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<TreatmentPlan>

    @GET("api/v2/treatment-plan/{id}")
    suspend fun getTreatmentPlanDetails(
        @Path("id") id: Long
    ): TreatmentPlan

}
