package repository

import app.payment.model.CardDetails
import app.payment.model.PaymentType
import com.google.gson.JsonParser
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.mp.KoinPlatform
import payment.CloudPaymentsConfirm3dsBody
import payment.CloudPaymentsSavedCardBody
import payment.NewPaymentCardBody
import payment.SberPaySavedCardBody
import paymentmodels.PaymentSystem.PaymentGateway
import retrofit2.Response

/** Pays the transaction's invoice with the saved card [cardId] at the merchant's gateway [paymentType]. */
fun TransactionInfo.payBySavedCard(api: PaymentEndpoints, cardId: Long, paymentType: PaymentType.Provider, makeCardPrimary: Boolean): Flowable<Any> =
    rxSingle<Any> {
        when (paymentType) {
            PaymentType.Provider.CLOUDPAYMENTS -> api.payBySavedCardViaCloudPayments(CloudPaymentsSavedCardBody(invoiceId, cardId, makeCardPrimary)).bodyOrThrow()
            PaymentType.Provider.SBERBANK -> api.sberPayWithSavedCard(SberPaySavedCardBody(invoiceId, cardId, makeCardPrimary)).bodyOrThrow()
        }
        Unit
    }.toFlowable()

/**
 * Pays each transaction's invoice with [card] typed in, held by [cardOwner]; answers the card
 * issuer's 3-D Secure requirement where the gateway asks for it, else Unit.
 */
fun Flowable<TransactionInfo>.payByNewCard(api: PaymentEndpoints, card: CardDetails, cardOwner: String, saveCard: Boolean, makeCardPrimary: Boolean?): Flowable<Any> =
    concatMap { transaction ->
        val body = NewPaymentCardBody(
            invoiceId = transaction.invoiceId,
            cardNumber = card.number.filter(Char::isDigit),
            expirationDate = card.expirationDate,
            cardHolder = cardOwner,
            cvc = card.cvc,
            email = card.email,
            saveCard = saveCard,
            makePrimary = makeCardPrimary,
        )
        rxSingle<Any> { api.payByNewPaymentCard(body).bodyOrThrow() ?: Unit }.toFlowable()
    }

/** Sends the card issuer's answer [token] for [acqTransactionId] to CloudPayments; Sberbank's own form needs none. */
fun UseCases.confirmCardPayment(token: String, acqTransactionId: String, transactionInfo: TransactionInfo): Flowable<Unit> {
    if (transactionInfo.gateway == PaymentGateway.SBERBANK) return Flowable.just(Unit)
    val api: PaymentEndpoints = KoinPlatform.getKoin().get()
    return rxSingle { api.confirmCloudPaymentsPayment(CloudPaymentsConfirm3dsBody(transactionId = acqTransactionId, paRes = token)).bodyOrThrow(); Unit }.toFlowable()
}

/** The body of a successful answer; a failed one is the failure, with the server's message. */
private fun <T> Response<T>.bodyOrThrow(): T? {
    if (isSuccessful) return body()
    val message = runCatching { JsonParser.parseString(errorBody()!!.string()).asJsonObject.get("error").asString }.getOrNull()
    throw IllegalStateException(message ?: "HTTP ${code()}")
}
