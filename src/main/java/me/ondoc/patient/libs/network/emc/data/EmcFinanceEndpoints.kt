/*
 * Retrofit calls for Emc finances: a summary, unpaid invoices, a payment request for chosen
 * invoices, and a paged transaction list with a patient list beside it. getTransactions and
 * getPatients share the same three filters. Calls that return Response leave status checks to the
 * caller, and the others throw on non-2xx.
 */
package me.ondoc.patient.libs.network.emc.data

import emc.models.EmcInvoiceIdsModel
import payment.model.PaymentSessionModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EmcFinanceEndpoints {

    @GET("api/v2/emcmos/finances/reset-programs-badge")
    suspend fun resetProgramsBadge(
    ): Response<Unit>

    @GET("api/v2/emcmos/finances/summary")
    suspend fun getFinancesSummary(): Response<FinancesSummaryResponse?>

    /**
     * Null dates or codes are left out of the query, and each code is sent as its own parameter,
     * e.g. ["A","B"] gives patientCodes[]=A&patientCodes[]=B.
     */
    @GET("api/v2/emcmos/finances/transactions")
    suspend fun getTransactions(
        @Query("createdAtFrom") createdAtFrom: String?,
        @Query("createdAtTo") createdAtTo: String?,
        @Query("patientCodes[]") patientCodes: List<String>?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<FinanceTransaction>

    @GET("api/v2/emcmos/finances/transaction-patients")
    suspend fun getPatients(
        @Query("createdAtFrom") createdAtFrom: String?,
        @Query("createdAtTo") createdAtTo: String?,
        @Query("patientCodes[]") patientCodes: List<String>?
    ): List<FinancePatient>

    @GET("api/v2/emcmos/invoices/unpaid")
    suspend fun getFinancesInvoices(): List<FinanceInvoiceData>

    /**
     * Sends the invoice ids in the request body and returns the payment session directly, so an
     * HTTP error throws.
     */
    @POST("api/v2/emcmos/invoices/request-payment")
    suspend fun requestInvoicesPayment(
        @Body invoices: EmcInvoiceIdsModel
    ): PaymentSessionModel
}
