package payments.handler.view

import app.payment.cards.PaymentCard
import app.payment.view.PaymentCardAddingView
import java.util.Date
import me.ondoc.data.models.PaymentInvoice
import me.ondoc.patient.data.models.LoyaltyInfo
import me.ondoc.patient.data.models.PaymentInfoWrapper
import me.ondoc.patient.data.models.TransactionInfo

/**
 * The card handler screen: the session's transaction and countdown, and the child payment screen it
 * shows; the card form shows its payment's progress on it ([setInProgress]).
 */
interface PaymentCardHandlerView : PaymentCardAddingView {
    override fun showCard(card: PaymentCard) {}

    @Suppress("LongParameterList")
    fun openCardPaymentScreen(
        isLimitExceeded: Boolean,
        gpayLimitExceeded: Boolean,
        sberPayLimitExceeded: Boolean,
        sbpLimitExceeded: Boolean,
        canCancel: Boolean,
        isNeedToStart: Boolean,
        amount: String,
    )

    fun openSbpPaymentScreen(isLimitExceeded: Boolean, gpayLimitExceeded: Boolean, sberPayLimitExceeded: Boolean, sbpLimitExceeded: Boolean, amount: String)

    /** The pay button: the child screen shown pays. */
    fun close()

    /** The bonuses cover the whole amount: no card is needed. */
    fun showBonusPayment()

    fun handlePaymentInfo(model: PaymentInfoWrapper)

    fun onInvoiceReceived(model: PaymentInvoice)

    fun showTransactionInfo(transactionInfo: TransactionInfo)

    fun showProgress(isInProgress: Boolean, error: Throwable?)

    /** The session ends at [date]. */
    fun checkExpiration(date: Date)

    fun onCancelClicked()

    fun onBackClicked()
}

/** A payment screen that can pay partly in bonus points. */
interface PaymentBonusView {
    fun showLoyaltyInfo(loyaltyInfo: LoyaltyInfo?)

    fun releaseBonusHold()
}
