package cardsave.view

import app.mvp.ViewState
import me.ondoc.patient.data.models.TransactionInfo

/** The screen that saves a card: the card form of a session, or the saved cards to pick from. */
interface CardSaveView : ViewState {
    fun setLoading(isInProgress: Boolean, error: Throwable?)

    /** The card form for [transactionInfo]; [refreshView] places a new form, [canCancel] offers going back to the cards. */
    fun showTransactionInfo(transactionInfo: TransactionInfo, refreshView: Boolean, canCancel: Boolean)

    fun showSelectCards(merchantId: Long, transactionInfo: TransactionInfo?)

    /** Pays with the card form shown. */
    fun close()

    fun finishWithSuccess()
}
