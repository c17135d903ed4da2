/*
 * Two presenters that share the payment endpoints. PaymentCardHandlerDelegate keeps the handler's
 * state, clinic and invoice from start. It asks for a session, and each answer arrives in onNext
 * and goes through handlePaymentInfo. That step fixes the invoice id and whether the pay button
 * pays with points. BonusPointsHoldDelegate does nothing on releaseHold until setInvoiceId has run
 * and setLoyaltyInfo has given a positive bonusesSelected. The answer to a release refreshes the
 * loyalty shown.
 */
package payments.delegates

import android.os.Bundle
import app.payment.state.PaymentCardHandlerState
import java.util.Date
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.patient.data.models.LoyaltyInfo
import me.ondoc.patient.data.models.PaymentInfoWrapper
import me.ondoc.patient.data.models.toTransactionInfo
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.mp.KoinPlatform
import payment.BonusPointsResetHoldBody
import payment.SavedCardsPaymentSettings
import payment.model.PaymentSessionModel
import payments.handler.view.PaymentBonusView
import payments.handler.view.PaymentCardHandlerView
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor
import repository.AppRouter

/**
 * Read from Koin's global container at each use, so neither delegate holds the endpoints itself.
 */
private val paymentEndpoints: PaymentEndpoints get() = KoinPlatform.getKoin().get()

/**
 * The card handler's session: paying an invoice asks for its payment session, adding a card for a
 * session that saves one at the clinic. The session's transaction, bonuses and expiry go to the
 * view, then the card form; bonuses that cover the whole amount need no card. Pay makes the shown
 * form pay; after the session expired, update asks for a new one.
 */
class PaymentCardHandlerDelegate<V>(
    @Suppress("unused") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, PaymentSessionModel>(processor) {
    // Null while no view is attached or the view is not a PaymentCardHandlerView, and then every
    // handlerView call below is skipped.
    private val handlerView: PaymentCardHandlerView? get() = view as? PaymentCardHandlerView

    private var handlerState = ""
    // -1 means no clinic. Every use passes it through takeIf { it > 0 }, so 0 or less is sent as
    // null.
    private var clinicId = -1L
    // Taken from the arguments at start, then replaced by the invoice of each session answer.
    private var invoiceId: Long? = null
    private var payWithBonuses = false

    // Bundle.getLong gives 0 for a missing key, and takeIf turns that into null. For example, no
    // "extra::invoice_id" gives 0, then null, so requestSession asks for a saved-cards session.
    fun start(handlerState: String, clinicId: Long, amount: String, arguments: Bundle?) {
        this.handlerState = handlerState
        this.clinicId = clinicId
        invoiceId = arguments?.getLong("extra::invoice_id")?.takeIf { it > 0 }
        requestSession()
    }

    fun onPayClicked() {
        // Unless the session is paid by bonuses, the button only calls close. The expression
        // yields Unit whether or not a view is attached.
        if (!payWithBonuses) return handlerView?.close() ?: Unit
        handlerView?.setInProgress(true)
        // requireNotNull runs inside rxSingle, so a missing invoice id arrives as an error in
        // onError rather than throwing here.
        subscribeTo(rxSingle { paymentEndpoints.payWithPoints(requireNotNull(invoiceId)).isSuccessful }.toFlowable(), object : ActionObserver<Boolean> {
            override fun onNext(result: Boolean) {
                handlerView?.setInProgress(false)
                // A false answer is shown as an error through showProgress, with an
                // IllegalStateException that has no message.
                if (result) handlerView?.onBackClicked() else handlerView?.showProgress(false, IllegalStateException())
            }

            override fun onError(error: Throwable) = onRequestFailed(error)

            override fun onComplete() {}
        })
    }

    // Asks again with the stored invoice id, which after the first answer is the session's own
    // invoice.
    fun onUpdateClicked() {
        handlerView?.setInProgress(true)
        requestSession()
    }

    fun handlePaymentInfo(model: PaymentInfoWrapper) {
        val session = model.session
        val transactionInfo = session.toTransactionInfo(clinicId.takeIf { it > 0 })
        // Later pay and update requests use this invoice.
        invoiceId = transactionInfo.invoiceId
        handlerView?.showTransactionInfo(transactionInfo)
        (view as? PaymentBonusView)?.showLoyaltyInfo(session.loyalty)
        // The countdown ends sessionExpireInSeconds after now. For example, 600 seconds gives now
        // plus 600000 ms.
        handlerView?.checkExpiration(Date(System.currentTimeMillis() + session.sessionExpireInSeconds * 1000))
        val amount = session.invoice.moneyAmount.value
        // Both parts must hold. An amount of 0.0 with 150 bonuses selected pays by bonuses. An
        // amount of 0.0 with no loyalty opens the card form with "0.0".
        payWithBonuses = amount <= 0.0 && (session.loyalty?.bonusesSelected ?: 0) > 0
        if (payWithBonuses) handlerView?.showBonusPayment()
        else handlerView?.openCardPaymentScreen(false, false, false, false, canCancel = false, isNeedToStart = false, amount = amount.toString())
    }

    // Asked for from the screen's onCreate too, before its views exist: the answer shows.
    private fun requestSession() {
        // Copied to a local value so the lambda below sees a value that cannot change to null.
        val invoice = invoiceId
        // Only a PAYING state with a known invoice asks for a manual payment. Any other case,
        // PAYING without an invoice included, asks for a saved-cards session for the clinic or for
        // null.
        val source = if (handlerState == PaymentCardHandlerState.PAYING.stateName && invoice != null) {
            rxSingle { paymentEndpoints.requestManualPayment(invoice) }
        } else {
            rxSingle { paymentEndpoints.requestSavedCardsRequestPayment(SavedCardsPaymentSettings(clinicId.takeIf { it > 0 })) }
        }
        subscribeTo(source.toFlowable(), this)
    }

    override fun onNext(result: PaymentSessionModel) {
        handlerView?.setInProgress(false)
        handlePaymentInfo(PaymentInfoWrapper(result))
    }

    override fun onError(error: Throwable) = onRequestFailed(error)

    // Shared by session and points failures: it ends the progress and hands the error to
    // showProgress.
    private fun onRequestFailed(error: Throwable) {
        handlerView?.setInProgress(false)
        handlerView?.showProgress(false, error)
    }
}

/** The bonus points held for the session's invoice; releasing them gives them back. */
class BonusPointsHoldDelegate<V>(processor: ActionProcessor) : BasePresenter<V, PaymentSessionModel>(processor) {
    private var loyaltyInfo: LoyaltyInfo? = null
    private var invoiceId: Long? = null

    fun setLoyaltyInfo(loyaltyInfo: LoyaltyInfo?) {
        this.loyaltyInfo = loyaltyInfo
    }

    fun setInvoiceId(invoiceId: Long) {
        this.invoiceId = invoiceId
    }

    fun releaseHold() {
        val invoice = invoiceId ?: return
        // A null loyaltyInfo counts as 0 selected bonuses, so nothing is released.
        if ((loyaltyInfo?.bonusesSelected ?: 0) <= 0) return
        subscribeTo(rxSingle { paymentEndpoints.releaseBonusPoints(BonusPointsResetHoldBody(invoice)) }.toFlowable(), this)
    }

    /**
     * The answer's loyalty replaces what the bonus view shows.
     */
    override fun onNext(result: PaymentSessionModel) {
        (view as? PaymentBonusView)?.showLoyaltyInfo(result.loyalty)
    }

    override fun onError(error: Throwable) {
        (view as? PaymentCardHandlerView)?.showProgress(false, error)
    }
}
