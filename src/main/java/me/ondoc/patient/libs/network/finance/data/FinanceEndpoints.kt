/*
 * Declares Retrofit suspend calls for the finance area: a merchant-relation lookup, two POSTs that
 * turn an invoices request or a balance request into a PaymentSessionModel, and offset/limit paged
 * lists of invoices and statements filtered by clinic. The paths have no leading slash, so
 * Retrofit resolves them against its base URL.
 */
package me.ondoc.patient.libs.network.finance.data

import payment.model.BalancePaymentRequest
import payment.model.InvoicesPaymentRequest
import payment.model.Invoice
import payment.model.MerchantRelation
import payment.model.PaymentSessionModel
import payment.model.StatementModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FinanceEndpoints {

    @GET("api/v2/finances/merchant-relations")
    suspend fun getMerchants(): List<MerchantRelation>

    @POST("api/v2/finances/invoices/request-payment")
    suspend fun requestInvoicesPayment(
        @Body invoices: InvoicesPaymentRequest
    ): PaymentSessionModel

    @POST("api/v2/finances/balance/request-payment")
    suspend fun requestBalancePayment(
        @Body body: BalancePaymentRequest
    ): PaymentSessionModel

    @GET("api/v2/finances/invoices")
    suspend fun getInvoices(
        @Query("clinics[]") clinicIds: List<Long>,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<Invoice>

    @GET("api/v2/finances/statements")
    suspend fun getActs(
        @Query("clinics[]") clinicIds: List<Long>,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<StatementModel>

}
