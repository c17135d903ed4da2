/*
 * Retrofit calls for paying invoices and managing saved bank cards. They cover several payment
 * routes side by side: new-card and saved-card payments, a 3-D Secure confirmation, bonus-point
 * hold and release, deferred and manual payments, and an SBP order/status pair. Calls returning
 * Response<Unit> report failure through the status code. Calls returning a parsed model throw
 * HttpException on a non-2xx status.
 */
package me.ondoc.patient.libs.network.payment.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import payment.CloudPayments3DSRequirement
import payment.CloudPaymentsConfirm3dsBody
import payment.BonusPointsHoldBody
import payment.NewPaymentCardBody
import payment.SberPayCardBody
import payment.CloudPaymentsSavedCardBody
import payment.SberPaySavedCardBody
import payment.SberPayBody
import payment.PaymentInvoice2
import payment.SberPayResult
import payment.PaymentWithSbpResponse
import payment.SbpOrderStatus
import payment.BonusPointsResetHoldBody
import payment.BankCard
import payment.SavedCardsPaymentSettings
import payment.SberPayCardResult
import payment.model.PaymentSessionModel

interface PaymentEndpoints {

    /**
     * The parameter is named invoiceId but fills the {id} segment of an advance-payments path.
     */
    @POST("api/v2/payments/advance-payments/{id}/complete")
    suspend fun payWithPoints(
        @Path("id") invoiceId: Long
    ): Response<Unit>

    @POST("api/v2/payments/sberbank/pay-by-sberbank-online")
    suspend fun payWithSberPay(
        @Body body: SberPayBody
    ): SberPayResult

    /**
     * Response wrapping lets the caller read the status and a CloudPayments3DSRequirement body,
     * which is null on a non-2xx reply.
     */
    @POST("api/v2/payments/cloudpayments/pay-by-card")
    suspend fun payByNewPaymentCard(
        @Body body: NewPaymentCardBody
    ): Response<CloudPayments3DSRequirement>

    @POST("api/v2/payments/cloudpayments/pay-by-saved-card")
    suspend fun payBySavedCardViaCloudPayments(
        @Body body: CloudPaymentsSavedCardBody
    ): Response<Unit>

    /**
     * Returns PaymentInvoice2 parsed directly, so a missing invoice surfaces as a thrown
     * HttpException.
     */
    @GET("api/v2/payments/invoices/{id}")
    suspend fun getPaymentInvoiceDetails(
        @Path("id") paymentInvoiceId: Long
    ): PaymentInvoice2

    /**
     * The confirmation result is only the status code, since the body type is Unit.
     */
    @POST("api/v2/payments/cloudpayments/confirm-3ds")
    suspend fun confirmCloudPaymentsPayment(
        @Body body: CloudPaymentsConfirm3dsBody
    ): Response<Unit>

    @POST("api/v2/payments/sberbank/pay-by-card")
    suspend fun sberPayWithNewPaymentCard(
        @Body body: SberPayCardBody
    ): SberPayCardResult

    @POST("api/v2/payments/sberbank/pay-by-saved-card")
    suspend fun sberPayWithSavedCard(
        @Body body: SberPaySavedCardBody
    ): Response<Unit>

    /**
     * merchantId fills the merchantSettings query parameter; when it is null, Retrofit omits the
     * parameter.
     */
    @GET("api/v2/payments/saved-cards")
    suspend fun getSavedCards(
        @Query("merchantSettings") merchantId: Long?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<BankCard>

    /**
     * The card id goes in the path of a DELETE with no body; success is read from the Response
     * status.
     */
    @DELETE("api/v2/payments/saved-cards/{cardId}")
    suspend fun deletePaymentCard(
        @Path("cardId") cardId: Long
    ): Response<Unit>

    /**
     * Bodiless POST; the card is chosen only by the id in the path.
     */
    @POST("api/v2/payments/saved-cards/{id}/mark-primary")
    suspend fun markCardAsPrimary(
        @Path("id") cardId: Long
    ): Response<Unit>

    /**
     * Hold and reset-hold each take their own body type but both return a PaymentSessionModel,
     * like requestManualPayment and requestSavedCardsRequestPayment.
     */
    @POST("api/v2/payments/loyalty/bonus-points/hold")
    suspend fun holdBonusPoints(
        @Body body: BonusPointsHoldBody
    ): PaymentSessionModel

    @POST("api/v2/payments/loyalty/bonus-points/reset-hold")
    suspend fun releaseBonusPoints(
        @Body body: BonusPointsResetHoldBody
    ): PaymentSessionModel

    /**
     * The invoice id in the path is the only input; the reply is parsed as a PaymentSessionModel.
     */
    @POST("api/v2/payments/deferred-payments/{invoice}/request-manual-payment")
    suspend fun requestManualPayment(
        @Path("invoice") invoiceId: Long
    ): PaymentSessionModel

    @POST("api/v2/payments/saved-cards/request-payment")
    suspend fun requestSavedCardsRequestPayment(
        @Body settings: SavedCardsPaymentSettings
    ): PaymentSessionModel

    /**
     * Shares the deferred-payments prefix with requestManualPayment but returns only a status,
     * through Response<Unit>.
     */
    @POST("api/v2/payments/deferred-payments/{invoiceId}/complete")
    suspend fun completeDeferredPayment(
        @Path("invoiceId") invoiceId: Long
    ): Response<Unit>

    @POST("api/v2/payments/sbp/{invoice}/request-order")
    suspend fun sbpRequestOrder(
        @Path("invoice") invoiceId: Long
    ): PaymentWithSbpResponse

    /**
     * The status query is a POST, not a GET, and carries only the invoice id in the path.
     */
    @POST("api/v2/payments/sbp/{invoice}/order-status")
    suspend fun sbpOrderStatus(
        @Path("invoice") invoiceId: Long
    ): SbpOrderStatus

}
