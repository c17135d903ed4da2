package cardsave.delegate

import cardsave.view.CardSaveView
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.data.models.toTransactionInfo
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.mp.KoinPlatform
import payment.BankCard
import payment.SavedCardsPaymentSettings
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor

/**
 * Saves a card. In the saved cards' mode the patient's cards are shown to pick from while there
 * are any; adding one (or having none) asks the server for a session that saves a card and shows
 * its card form. A card paid in that form is saved: then the cards are shown again, or, out of
 * that mode, the screen ends.
 */
class CardSaveDelegate<V>(
    @Suppress("unused") private val endpoints: PatientEndpoints,
    processor: ActionProcessor,
) : BasePresenter<V, List<BankCard>>(processor) {

    private val paymentEndpoints: PaymentEndpoints by lazy { KoinPlatform.getKoin().get() }
    private val cardSaveView: CardSaveView? get() = view as? CardSaveView

    private var merchantId: Long? = null
    private var isSavedCardsMode = true
    private var isSkipped = false
    private var hasCards = false
    private var transactionInfo: TransactionInfo? = null

    /** The invoice the card form pays, or none: a card check that saves the card. */
    var invoiceId: Long? = null

    fun setMerchantId(merchantId: Long) {
        this.merchantId = merchantId
    }

    fun setSavedCardsMode(isSavedCardsMode: Boolean) {
        this.isSavedCardsMode = isSavedCardsMode
        load()
    }

    /** [isSkipped]: the patient adds a card instead of picking a saved one; false goes back to the cards. */
    fun setSkipped(isSkipped: Boolean) {
        this.isSkipped = isSkipped
        load()
    }

    /** The pay button: the card form shown pays. */
    fun addNewCard() {
        cardSaveView?.close()
    }

    /** The card form's payment went through: the card is saved. */
    fun finishPayment() {
        if (!isSavedCardsMode) return cardSaveView?.finishWithSuccess() ?: Unit
        isSkipped = false
        load()
    }

    private fun load() {
        cardSaveView?.setLoading(true, null)
        if (isSavedCardsMode && !isSkipped) {
            subscribeTo(rxSingle { paymentEndpoints.getSavedCards(merchantId, 0, 100) }.toFlowable(), this)
        } else {
            requestSession()
        }
    }

    private fun requestSession() {
        val source = rxSingle { invoiceId?.let { paymentEndpoints.requestManualPayment(it) } ?: paymentEndpoints.requestSavedCardsRequestPayment(SavedCardsPaymentSettings(merchantId)) }
        subscribeTo(source.toFlowable(), object : ActionObserver<payment.model.PaymentSessionModel> {
            override fun onNext(result: payment.model.PaymentSessionModel) {
                val info = result.toTransactionInfo(merchantId).also { transactionInfo = it }
                cardSaveView?.setLoading(false, null)
                cardSaveView?.showTransactionInfo(info, refreshView = true, canCancel = isSavedCardsMode && hasCards)
            }

            override fun onError(error: Throwable) {
                cardSaveView?.setLoading(false, error)
            }

            override fun onComplete() {}
        })
    }

    override fun onNext(result: List<BankCard>) {
        hasCards = result.isNotEmpty()
        if (!hasCards) return requestSession()
        cardSaveView?.setLoading(false, null)
        cardSaveView?.showSelectCards(merchantId ?: -1L, transactionInfo)
    }

    override fun onError(error: Throwable) {
        cardSaveView?.setLoading(false, error)
    }
}
