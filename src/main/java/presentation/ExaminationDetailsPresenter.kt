package presentation

import app.payment.api.PaymentRepository
import app.payment.model.CardDetails
import app.payment.view.PaymentCardStateListener
import app.payment.view.PaymentFormView
import app.payment.view.PaymentProgressView
import app.payment.view.PaymentTransactionListener
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.patient.data.models.ConfirmationData
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import mvp.BaseStatefulPresenter
import org.koin.mp.KoinPlatform
import payment.BankCard
import payment.CloudPayments3DSRequirement
import payment.SberPayCardBody
import processing.ActionProcessor
import repository.AppRouter

/**
 * The new card form's presenter: pays through the transaction's gateway (the typed card at
 * CloudPayments, Sberbank's own form), confirms the card issuer's 3-D Secure check, and knows
 * whether the patient has a primary card already.
 */
class ExaminationDetailsPresenter(
    @Suppress("unused") usecases: AppRouter,
    processor: ActionProcessor,
) : BaseStatefulPresenter<Any>(), PaymentCardStateListener {

    val payWithPaymentCardDelegate = PayWithPaymentCardDelegate<Any>(processor)
    val payWithSberbankDelegate = PayWithSberbankDelegate<Any>(processor)
    val confirmPaymentDelegate = ConfirmPaymentDelegate<Any>(processor)
    private val savedCardsDelegate = SavedCardsDelegate<Any>(processor)

    val hasPrimaryCard: Boolean get() = savedCardsDelegate.hasPrimaryCard

    var handlerState: String? = null
        private set
    var isLimitExceeded: Boolean = false
        private set

    override fun setPaymentCardStateHandler(handler: String?, isLimitExceeded: Boolean) {
        handlerState = handler
        this.isLimitExceeded = isLimitExceeded
    }
}

private val paymentEndpoints: PaymentEndpoints get() = KoinPlatform.getKoin().get()

/** The card payments, through the app's [PaymentRepository]. */
private val paymentRepository: PaymentRepository get() = KoinPlatform.getKoin().get()

/** A payment step: its progress and failure reach the view's payment progress. */
abstract class PaymentStepDelegate<V, R>(processor: ActionProcessor) : BasePresenter<V, R>(processor) {
    protected val progressView: PaymentProgressView? get() = view as? PaymentProgressView

    protected fun run(source: Flowable<R>) {
        progressView?.onPaymentProgress(true)
        subscribeTo(source, this)
    }

    override fun onError(error: Throwable) {
        progressView?.onPaymentProgress(false, error)
    }
}

/** Pays with the card typed into the form; a card that needs the 3-D Secure check gets it shown. */
class PayWithPaymentCardDelegate<V>(processor: ActionProcessor) :
    PaymentStepDelegate<V, Any>(processor), PaymentTransactionListener {
    private var transactionInfo: TransactionInfo? = null

    override fun setPaymentTransaction(transactionInfo: TransactionInfo) {
        this.transactionInfo = transactionInfo
    }

    @Suppress("LongParameterList")
    fun pay(cardNumber: String, expiry: String, holder: String, cvc: String, email: String, saveCard: Boolean, makeCardPrimary: Boolean?) {
        run(paymentRepository.payWithNewCard(CardDetails(cardNumber, expiry, cvc, email), holder, saveCard, requireNotNull(transactionInfo), makeCardPrimary))
    }

    override fun onNext(result: Any) {
        progressView?.onPaymentProgress(false)
        val requirement = result as? CloudPayments3DSRequirement
        if (requirement?.acsUrl != null) {
            progressView?.showConfirmation(ConfirmationData(requirement.acsUrl, requirement.paReq.orEmpty(), requirement.transactionId.orEmpty()))
        } else {
            progressView?.onPaymentFinished()
        }
    }
}

/** Pays on Sberbank's own payment form, which the view opens. */
class PayWithSberbankDelegate<V>(processor: ActionProcessor) :
    PaymentStepDelegate<V, String>(processor), PaymentTransactionListener {
    private var transactionInfo: TransactionInfo? = null

    override fun setPaymentTransaction(transactionInfo: TransactionInfo) {
        this.transactionInfo = transactionInfo
    }

    fun pay(saveCard: Boolean, makeCardPrimary: Boolean?) {
        val body = SberPayCardBody(requireNotNull(transactionInfo).invoiceId, saveCard, makeCardPrimary)
        run(rxSingle { paymentEndpoints.sberPayWithNewPaymentCard(body).formUrl }.toFlowable())
    }

    override fun onNext(result: String) {
        progressView?.onPaymentProgress(false)
        (view as? PaymentFormView)?.openPaymentForm(result)
    }
}

/**
 * Ends a card payment: the 3-D Secure answer ([card] the issuer's answer, [expirationDate] the
 * transaction it is for) goes to CloudPayments; Sberbank's form needs none.
 */
class ConfirmPaymentDelegate<V>(processor: ActionProcessor) : PaymentStepDelegate<V, Unit>(processor) {
    fun confirm(transactionInfo: TransactionInfo, card: String, expirationDate: String) {
        run(paymentRepository.confirmPayment(token = card, acqTransactionId = expirationDate, transactionInfo = transactionInfo))
    }

    override fun onNext(result: Unit) {
        progressView?.onPaymentProgress(false)
        progressView?.onPaymentFinished()
    }
}

/** Whether one of the patient's saved cards is the primary one. */
class SavedCardsDelegate<V>(processor: ActionProcessor) : BasePresenter<V, List<BankCard>>(processor) {
    var hasPrimaryCard = false
        private set

    override fun onPrepare() {
        subscribeTo(rxSingle { paymentEndpoints.getSavedCards(null, 0, 100) }.toFlowable(), this)
    }

    override fun onNext(result: List<BankCard>) {
        hasPrimaryCard = result.any { it.isPrimary }
    }

    override fun onError(error: Throwable) {}
}
