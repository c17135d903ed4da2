/*
 * Runs one payment step. It reads the handler state, clinic id and amount from its arguments,
 * starts the presenter's card-handler delegate with them, and then reacts to that delegate through
 * the view interfaces it implements. Moving to the card or SBP screen reuses this fragment's own
 * arguments bundle, with the limit flags, the amount and the last received transaction added to
 * it. A single countdown timer tracks when the payment session expires; when it runs out, the pay
 * button becomes an update action. Payment results and cancellation go up to the parent fragment,
 * or else the activity, when it is a PaymentCardListener.
 */
package paymentcard

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.authflow.PresenterViewFragment as BaseFragment
import app.fragment.base.openFragment
import app.logging.Loggable
import app.payment.view.PaymentCloseView
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.IdRes
import app.session.ClinicSession
import app.text.PluralsRes
import app.text.StringRes
import auth.flow.LogoutView
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.PaymentInvoice
import me.ondoc.patient.data.models.LoyaltyInfo
import me.ondoc.patient.data.models.PaymentInfoWrapper
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.features.payments.handler.base.NewCardPaymentFragment
import me.ondoc.patient.features.payments.handler.rules.PaymentRulesActivity
import payments.currency.CurrencyExtras
import payments.handler.view.PaymentBonusView
import payments.handler.view.PaymentCardHandlerView
import payments.resources.PaymentIdRes
import payments.resources.PaymentLayoutRes
import payments.sbp.SbpPaymentFragment
import ui.binding.bindView
import ui.extensions.makeVisible
import ui.extensions.setGone
import ui.extensions.setVisible
import java.util.Date

class PaymentCardHandlerFragment : BaseFragment(),
    PaymentCardHandlerView,
    PaymentBonusView,
    LogoutView,
    PaymentCardListener {

    companion object : Loggable {
        override val logEnabled: Boolean = true
        override val loggerTag: String = "PaymentCardHandlerFragm"

        /**
         * The caller's args can override every key set here, because putAll runs last and replaces
         * entries with the same key. For example, an args bundle holding "extra::payment_amount"
         * wins over the amount parameter. The primary-card flag is written only when it is given,
         * so a reader finds it absent rather than false.
         */
        @Suppress("LongParameterList")
        fun createArgs(
            handlerState: String,
            clinicId: Long = -1,
            amount: String = "",
            currency: String?,
            args: Bundle? = null,
            makeCardPrimary: Boolean? = null,
            paymentBtnText: String? = null,
            orderId: Long = -1
        ): Bundle = Bundle().also {
            if (makeCardPrimary != null) it.putBoolean("extra::make_card_primary", makeCardPrimary)
            it.putString("extra::payment_card_handler_state", handlerState)
            it.putString("extra::payment_amount", amount)
            it.putString(CurrencyExtras.currencyKey(), currency)
            it.putLong("extra::clinic_id", clinicId)
            it.putString("paymentButtonText", paymentBtnText)
            it.putLong("extra::order_id", orderId)
            if (args != null) {
                it.putAll(args)
            }
        }
    }

    /**
     * Empty string when the arguments or the key are missing; being lazy, it is read from the
     * arguments once, on first use.
     */
    val handlerState: String by lazy { arguments?.getString("extra::payment_card_handler_state") ?: "" }

    override val layoutResId: Int
        get() = PaymentLayoutRes.fragment_payment_card_handler

    /**
     * Backs isInProgress and is changed only by setInProgress.
     */
    private var inProgress: Boolean = false

    private val progressBar: ProgressBar by bindView(PaymentIdRes.progress)
    private val btnPaymentRules: View by bindView(PaymentIdRes.btnPaymentRules)
    private val paymentTimer: TextView by bindView(PaymentIdRes.paymentTimer)
    private val btnPerformPayment: Button by bindView(PaymentIdRes.btnPerformPayment)

    /**
     * At most one timer is kept: startCountdown cancels the previous one, and onDestroy cancels
     * and drops it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The last transaction from showTransactionInfo; it stays null until then and is put as-is
     * into the next screen's arguments.
     */
    private var transaction: TransactionInfo? = null
    private var paymentButtonText: String? = null

    override lateinit var presenter: PaymentCardHandlerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clinicId = arguments?.getLong("extra::clinic_id", -1L) ?: -1L
        val amount = arguments?.getString("extra::payment_amount") ?: ""

        // This runs in onCreate, so the presenter must already be assigned, since reading the
        // lateinit property earlier throws. A missing clinic id falls back to -1 and a missing
        // amount to an empty string, matching the createArgs defaults.
        presenter.paymentCardHandlerDelegate.start(handlerState, clinicId, amount, arguments)
    }

    override fun onDestroy() {
        // Stops pending ticks so that onTick and onFinish cannot touch views after the fragment is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept so that showPaymentActive can put the label back after the button was switched to
        // the bonus or update text; it falls back to the generic pay string.
        paymentButtonText = requireArguments().getString("paymentButtonText") ?: resources.getString(StringRes.pay)

        // Hidden until showTransactionInfo finds bank details to show.
        btnPaymentRules.setVisible(false)
        btnPerformPayment.setOnClickListener {
            presenter.paymentCardHandlerDelegate.onPayClicked()
        }
    }

    override fun initPresenter() {
        with(ClinicSession) {
            presenter = PaymentCardHandlerPresenter(
                usecases = provider.usecases,
                processor = provider.processor
            )
        }
    }

    override fun openCardPaymentScreen(
        isLimitExceeded: Boolean,
        gpayLimitExceeded: Boolean,
        sberPayLimitExceeded: Boolean,
        sbpLimitExceeded: Boolean,
        canCancel: Boolean,
        isNeedToStart: Boolean,
        amount: String
    ) {
        val tag = NewCardPaymentFragment::class.java.name
        // apply changes this fragment's own arguments and passes that same bundle on, so the flags
        // stay in it for later calls; when arguments is null, args is null too.
        val args = arguments?.apply {
            putBoolean("extra::payment_limit_exceeded", isLimitExceeded)
            putBoolean("extra::gpayment_limit_exceeded", gpayLimitExceeded)
            putBoolean("extra::sberpayment_limit_exceeded", sberPayLimitExceeded)
            putBoolean("extra::sbp_limit_exceeded", sbpLimitExceeded)
            putSerializable("extra::payment_transaction_info", transaction)
            putSerializable("extra::payment_can_cancel_new_card", canCancel)
            putBoolean("is_need_to_start", isNeedToStart)
            putString("extra::payment_amount", amount)
        }
        openFragment(tag, args)
    }

    override fun openSbpPaymentScreen(isLimitExceeded: Boolean, gpayLimitExceeded: Boolean, sberPayLimitExceeded: Boolean, sbpLimitExceeded: Boolean, amount: String) {
        val tag = SbpPaymentFragment::class.java.name
        // Same shared-bundle pattern as the card screen, but without the cancel and start flags.
        val args = arguments?.apply {
            putBoolean("extra::payment_limit_exceeded", isLimitExceeded)
            putBoolean("extra::gpayment_limit_exceeded", gpayLimitExceeded)
            putBoolean("extra::sberpayment_limit_exceeded", sberPayLimitExceeded)
            putBoolean("extra::sbp_limit_exceeded", sbpLimitExceeded)
            putString("extra::payment_amount", amount)
            putSerializable("extra::payment_transaction_info", transaction)
        }
        openFragment(tag, args)
    }

    /**
     * Forwards only when the child in the fragment container implements PaymentCloseView;
     * otherwise it does nothing.
     */
    override fun close() {
        (findChildFragmentById(IdRes.container_fragments) as? PaymentCloseView)?.close()
    }

    override fun showBonusPayment() {
        val tag = PaymentPlaceholderFragment::class.java.name
        placeFragment(fragmentTag = tag)
        // Overrides the pay label; showPaymentActive later puts paymentButtonText back.
        btnPerformPayment.text = getString(StringRes.pay_with_bonuses)
    }

    override fun handlePaymentInfo(model: PaymentInfoWrapper) {
        presenter.paymentCardHandlerDelegate.handlePaymentInfo(model)
    }

    override fun onInvoiceReceived(model: PaymentInvoice) {
        showInvoice(model)
        // Stores the invoice's unresolved amount as text in the shared arguments, so it travels in
        // the bundle to later screens.
        arguments?.putString("extra::payment_amount", model.amountUnresolved.toString())
    }

    override fun setInProgress(value: Boolean) {
        inProgress = value
        // Visibility follows the stored flag, while showProgress switches the same bar directly
        // without updating that flag.
        progressBar.setVisible(isInProgress())
    }

    fun isInProgress(): Boolean {
        return inProgress
    }

    override fun showLoyaltyInfo(loyaltyInfo: LoyaltyInfo?) {
        presenter.bonusPointsHoldDelegate.setLoyaltyInfo(loyaltyInfo)
    }

    override fun releaseBonusHold() {
        presenter.bonusPointsHoldDelegate.releaseHold()
    }

    override fun onCancelClicked() {
        onCancel()
    }

    /**
     * The parent fragment takes priority over the activity; if the chosen one is not a
     * PaymentCardListener, the call is dropped. The forwarding methods below work the same way.
     */
    override fun onCancel() {
        ((parentFragment ?: activity) as? PaymentCardListener)?.onCancel()
    }

    /**
     * Back is reported as a finished payment, not as a cancel.
     */
    override fun onBackClicked() {
        onPaymentFinished()
    }

    override fun onPaymentFinished() {
        ((parentFragment ?: activity) as? PaymentCardListener)?.onPaymentFinished()
    }

    override fun showInvoice(model: PaymentInvoice) {
        ((parentFragment ?: activity) as? PaymentCardListener)?.showInvoice(model)
    }

    override fun openClinic(clinic: ClinicModel) {
        ((parentFragment ?: activity) as? PaymentCardListener)?.openClinic(clinic)
    }

    override fun showTransactionInfo(transactionInfo: TransactionInfo) {
        transaction = transactionInfo

        presenter.bonusPointsHoldDelegate.setInvoiceId(transactionInfo.invoiceId)

        // The rules button appears only when the merchant has bank details; the listener captures
        // this transaction, so a later call replaces it.
        btnPaymentRules.setVisible(transactionInfo.merchantSettings.bankDetails != null)
        btnPaymentRules.setOnClickListener {
            PaymentRulesActivity.start(requireContext(), transactionInfo)
        }
    }

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        progressBar.setGone(!isInProgress)
        if (error != null) {
            showError(error = error)
        }
    }

    /**
     * Also rebinds the pay button to onUpdateClicked, replacing the pay listener set in
     * onViewCreated.
     */
    private fun showSessionExpired() {
        paymentTimer.setBackgroundResource(DrawableRes.bg_rect_red)
        paymentTimer.setTextColor(
            ContextCompat.getColor(requireContext(), ColorRes.default_reddish)
        )
        paymentTimer.setText(StringRes.payment_session_expired)
        btnPerformPayment.setText(StringRes.update)
        btnPerformPayment.setOnClickListener {
            presenter.paymentCardHandlerDelegate.onUpdateClicked()
        }
    }

    fun showPaymentActive() {
        paymentTimer.setBackgroundResource(DrawableRes.bg_rect_gray)
        paymentTimer.setTextColor(
            ContextCompat.getColor(requireContext(), ColorRes.text_primary)
        )
        btnPerformPayment.text = paymentButtonText
    }

    override fun checkExpiration(date: Date) {
        paymentTimer.makeVisible()

        // Only an expiry strictly earlier than now counts as expired. An expiry equal to now takes
        // the active branch, where the countdown has zero length and finishes at once.
        if (Date().time > date.time) {
            showSessionExpired()
        } else {
            showPaymentActive()

            startCountdown(date)
        }
    }

    fun setPayButtonEnabled(isEnabled: Boolean) {
        btnPerformPayment.isEnabled = isEnabled
    }

    fun startCountdown(expireDate: Date) {
        countDownTimer?.let { it.cancel() }
        // Remaining time in milliseconds; for an expiry 90 s ahead this is about 90000, giving
        // roughly 90 ticks one second apart before onFinish.
        val expirationTimeMs = expireDate.time - Date().time
        countDownTimer = object : CountDownTimer(expirationTimeMs, 1000L) {
            override fun onFinish() {
                showSessionExpired()
            }

            override fun onTick(millisUntilFinished: Long) {
                val expireText = "${getString(StringRes.payment_session_expires)} " +
                    "${formatTimeLeft(millisUntilFinished)}"

                paymentTimer.text = expireText
            }
        }.start()
    }

    // Formats the remaining time as "minutes:seconds" followed by the pluralized minutes label.
    private fun formatTimeLeft(millis: Long): String {
        // Worked example: 125000 ms gives 125 s, so minutes is 2 and seconds is 5, producing
        // "2:05" followed by the plural label chosen for 2.
        var timeInSeconds = (millis / 1000).toInt()
        val minutes = timeInSeconds / 60
        timeInSeconds %= 60
        val pluralizedString = resources.getQuantityString(
            PluralsRes.label_minutes,
            minutes
        )
        return String.format("%d:%02d $pluralizedString", minutes, timeInSeconds)
    }
}
