/*
 * Runs a screen where the user either adds a new payment card or picks a saved one, and hands the
 * card work to the presenter's cardSaveDelegate. onCreate passes the merchant and invoice ids from
 * the arguments to the delegate, and onViewCreated wires the buttons to delegate calls. The
 * delegate then calls back showTransactionInfo for adding or showSelectCards for choosing. Each of
 * these embeds a child fragment and shows one of the two containers while hiding the other.
 * Skipping, going back from the card list, or finishWithSuccess ends the screen with RESULT_OK.
 */
package cardsave.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.Analytics
import app.android.ext.closeScreen
import app.android.ext.lazyBooleanArgument
import app.android.ext.setFragmentResult
import app.authflow.PresenterViewFragment
import app.cards.CardModel
import config.ClinicSession
import app.common.R as CommonR
import app.logging.Loggable
import app.payment.state.PaymentCardHandlerState
import app.payment.view.PaymentCardAddingView
import app.payment.view.PaymentCloseView
import app.strings.StringRes
import bindings.bindView
import views.hide
import viewext.setGone
import viewext.setVisible
import views.show
import auth.flow.LogoutView
import cardsave.R
import cardsave.view.CardSaveView
import me.ondoc.data.models.CurrencyType
import me.ondoc.data.models.PaymentInvoice
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.features.payments.handler.base.NewCardPaymentFragment
import me.ondoc.patient.features.payments.handler.editing.EditCardsFragment
import me.ondoc.patient.features.payments.handler.rules.PaymentRulesActivity
import paymentcard.PaymentCardListener

open class CardSaveFragment :
    PresenterViewFragment(),
    CardSaveView,
    PaymentCardAddingView, LogoutView, PaymentCardListener {

    private val progressBar: ProgressBar by bindView(R.id.progress)
    val btnPaymentRules: View by bindView(R.id.btnPaymentRules)
    val btnPerformPayment: Button by bindView(R.id.btnPerformPayment)
    val addCardContainer: ViewGroup by bindView(R.id.fesc_container_add_card)
    val selectCardContainer: ViewGroup by bindView(R.id.fesc_container_select_card)
    val cancelAddingButton: TextView by bindView(R.id.fesc_cancel_adding)
    val skipButton: Button by bindView(R.id.fesc_btn_skip)
    val cardDescView: TextView by bindView(R.id.fecs_tv_card_desc)
    val writeOffTipView: TextView by bindView(R.id.fesc_tv_write_off)

    /**
     * Defaults to true when the argument is absent; it picks the description text, whether the
     * skip button shows, and the delegate's saved-cards mode.
     */
    val isShowSavedCards by lazyBooleanArgument("showSavedCards", defValue = true)

    /**
     * Stays null until showTransactionInfo stores it, so any read before that falls back to the
     * non-KZT case.
     */
    private var transactionInfo: TransactionInfo? = null

    override lateinit var presenter: CardSavePresenter

    override val layoutResId: Int
        get() = R.layout.fragment_emc_save_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The merchant id is read as a Serializable and cast to Long, and the delegate is not told
        // when the key is missing; the invoice id below becomes null when missing because
        // Bundle.getLong returns 0 then.
        arguments?.getSerializable("extra::merchant_id")?.let {
            presenter.cardSaveDelegate.setMerchantId(it as Long)
        }
        // An invoice's new card pays that invoice.
        presenter.cardSaveDelegate.invoiceId = arguments?.getLong("extra::invoice_id")?.takeIf { it > 0 }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the fragment has no arguments; without a
        // "paymentButtonText" string the button falls back to the standard pay label.
        btnPerformPayment.text = requireArguments().getString("paymentButtonText") ?: resources.getString(StringRes.pay)

        // Stays hidden until bindTransactionInfo finds bank details.
        btnPaymentRules.setVisible(false)
        btnPerformPayment.setOnClickListener { presenter.cardSaveDelegate.addNewCard() }
        // Skipping counts as success, so the caller gets RESULT_OK just as after saving a card.
        skipButton.setOnClickListener {
            finishWithSuccess()
            Analytics.track("Card add later click")
        }
        // Undoes the setSkipped(true) sent by the card list's add action.
        cancelAddingButton.setOnClickListener { presenter.cardSaveDelegate.setSkipped(false) }

        presenter.cardSaveDelegate.setSavedCardsMode(isShowSavedCards)
        // Saved-cards mode always uses the booking text; otherwise the KZT currency picks the kz
        // variant, and any other currency or a null transactionInfo picks the generic text.
        cardDescView.setText(if (isShowSavedCards) StringRes.booking_add_card_desc else {
            if (transactionInfo?.merchantSettings?.currency == CurrencyType.KZT) {
                StringRes.adding_new_card_desc_kz
            } else {
                StringRes.adding_new_card_desc
            }
        })
    }

    override fun initPresenter() {
        presenter = CardSavePresenter(ClinicSession.usecases(), ClinicSession.processor())
    }

    /**
     * Close is forwarded only when the child in the fragment container implements
     * PaymentCloseView; otherwise it does nothing.
     */
    override fun close() {
        val fragment = findChildFragmentById(CommonR.id.container_fragments)
        (fragment as? PaymentCloseView)?.close()
    }

    override fun setInProgress(isInProgress: Boolean) {}


    /**
     * The bar is updated before any error is reported, so a failed load still hides it.
     */
    override fun setLoading(isInProgress: Boolean, error: Throwable?) {
        progressBar.setGone(!isInProgress)

        error?.let {
            reportError(error = it)
        }
    }

    override fun onPaymentFinished() {
        presenter.cardSaveDelegate.finishPayment()
    }

    override fun showCard(card: CardModel) {}

    override fun showInvoice(model: PaymentInvoice) {}

    override fun onCancel() {

    }

    /**
     * Sets up adding mode; when refreshView is false, the child already in place is kept and only
     * these views are updated.
     */
    override fun showTransactionInfo(transactionInfo: TransactionInfo, refreshView: Boolean, canCancel: Boolean) {
        this.transactionInfo = transactionInfo

        skipButton.setVisible(isShowSavedCards)
        writeOffTipView.show()
        bindTransactionInfo(transactionInfo)

        if (refreshView) {
            val fragmentClass = NewCardPaymentFragment::class.java.name
            // apply writes these keys into this fragment's own argument Bundle and passes that
            // same Bundle on; if there are no arguments, null is passed. The flags open the child
            // in ADDING state, without a title, with cancel off, and with the new card made
            // primary.
            placeFragment(fragmentClass, arguments?.apply {
                putBoolean("extra::payment_limit_exceeded", true)
                putBoolean("extra::gpayment_limit_exceeded", false)
                putSerializable("extra::payment_transaction_info", this@CardSaveFragment.transactionInfo)
                putSerializable("extra::payment_can_cancel_new_card", false)
                putString("extra::payment_card_handler_state", PaymentCardHandlerState.ADDING.stateName)
                putBoolean("no_title", true)
                putBoolean("extra::make_card_primary", true)
            })
        }

        cancelAddingButton.setVisible(canCancel)

        addCardContainer.show()
        selectCardContainer.hide()
        skipButton.setText(StringRes.add_card_later)
    }

    /**
     * The rules button shows only when bankDetails is present, which needs a non-null
     * transactionInfo, so the !! holds for any click on a visible button.
     */
    fun bindTransactionInfo(transactionInfo: TransactionInfo?) {
        btnPaymentRules.setVisible(transactionInfo?.merchantSettings?.bankDetails != null)
        btnPaymentRules.setOnClickListener { PaymentRulesActivity.open(requireActivity(), transactionInfo!!) }
    }

    override fun showSelectCards(merchantId: Long, transactionInfo: TransactionInfo?) {
        writeOffTipView.hide()
        skipButton.setVisible(isShowSavedCards)
        bindTransactionInfo(transactionInfo)

        val fragmentClass = EditCardsFragment::class.java.name
        // The cast assumes placeFragment returns the EditCardsFragment it placed.
        val fragment = placeFragment(fragmentClass, EditCardsFragment.newInstance(merchantId, true)) as EditCardsFragment


        fragment.setCallback(object : EditCardsFragment.Callback {
            override fun onBack() {
                finishWithSuccess()
            }

            override fun onAddCard() {
                presenter.cardSaveDelegate.setSkipped(true)
            }
        })

        selectCardContainer.show()
        addCardContainer.hide()
        skipButton.setText(StringRes.select_card_later)
    }

    /**
     * The order matters: the message, then the result, then closeScreen, so the result is set
     * before the screen goes away.
     */
    override fun finishWithSuccess() {
        reportMessage(StringRes.payment_succeeded)
        setFragmentResult(Activity.RESULT_OK)
        closeScreen()
    }

    companion object : Loggable {
        override val loggerTag: String = "EMCCardSaveFragm"
        override val logEnabled: Boolean = true
    }

}
