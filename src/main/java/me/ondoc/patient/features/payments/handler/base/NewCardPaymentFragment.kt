/*
 * Runs a payment with a new card, or through the Sberbank form when the transaction's gateway is
 * SBERBANK, and reports the outcome to the parent fragment. onCreate reads the arguments and gives
 * the transaction to both payment delegates of the presenter. onViewCreated sets up the views and
 * may start paying at once; close() also starts paying, first asking whether to make the card
 * primary. The screens opened for request codes 77 and 78 come back through onActivityResult,
 * which confirms the payment and logs analytics, or reports the error and cancels. The parent
 * fragment must implement PaymentCardHandlerCallbacks and PaymentCardHandlerDelegateView, because
 * it is cast to them unchecked.
 */
package me.ondoc.patient.features.payments.handler.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import analytics.Analytics
import app.android.ext.hideKeyboard
import app.android.ext.resultOk
import auth.flow.LogoutView
import core.Components
import errors.ErrorInfo
import me.ondoc.data.models.CurrencyType
import me.ondoc.patient.data.models.ConfirmationData
import me.ondoc.patient.data.models.TransactionInfo
import me.ondoc.patient.features.payments.delegates.payments.handler.PaymentCardHandlerDelegateView
import me.ondoc.patient.features.payments.handler.PaymentCardHandlerCallbacks
import org.koin.android.ext.android.getKoin
import paymentmodels.PaymentSystem.PaymentGateway
import paymentsui.R
import app.payment.view.PaymentCloseView
import app.payment.view.PaymentFormView
import app.payment.view.PaymentLoadingView
import presentation.ExaminationDetailsPresenter
import common.getErrorSize as resultError
import uikit.StringRes
import uikit.ThemeConfig
import views.hide
import viewext.isDisplayed
import views.show
import viewext.text
import bindings.bindOptionalView as findOptionalView
import bindings.bindView as findView

/**
 * The presenter calls back into the view interfaces; onClick handles only the cancel button and
 * passes other ids to the base class.
 */
class NewCardPaymentFragment :
    PaymentHandlerBaseFragment(),
    PaymentLoadingView,
    PaymentCloseView,
    PaymentFormView,
    LogoutView,
    View.OnClickListener {

    private val newCardContainer by findView<View>(R.id.ppca_container_add)
    private val cardSpace by findView<View>(R.id.cardSpace)
    private val saveCardContainer by findOptionalView<ViewGroup>(R.id.lpc_container_save_card)
    private val saveCardSwitch by findOptionalView<SwitchCompat>(R.id.lpc_switch_save_card)
    private val bCancel by findView<TextView>(R.id.lpc_btn_cancel)
    private val titleContainer by findView<View>(R.id.titleContainer)
    private val cardAutoSaveView by findOptionalView<AppCompatTextView>(R.id.lpc_tv_card_autosave)
    private val sberEmptyContainer by findView<View>(R.id.payment_sber_empty)
    private val mirLogo by findView<ImageView>(R.id.mirIv)

    override val layoutId: Int = R.layout.layout_card_pay_with_new

    override lateinit var presenter: ExaminationDetailsPresenter

    /**
     * The four limit flags come from the arguments; onCreate ORs them for the presenter, and the
     * cancel button hands them back to the parent.
     */
    private var paymentLimitExceeded = false

    private var gpayLimitExceeded = false

    private var sberpayLimitExceeded = false

    private var sbpLimitExceeded = false

    /**
     * Set only in onCreate; later reads use !!, so the arguments must carry a TransactionInfo.
     */
    private var transactionInfo: TransactionInfo? = null

    private var isNeedToStart = false

    /**
     * When true, showLoading hides the save-card container and close() may show the primary-card
     * dialog.
     */
    private var makeCardPrimary = false

    /**
     * Used only in the analytics events; empty when the argument is absent.
     */
    private var paymentAmount: String = ""

    override fun openPaymentForm(formUrl: String) {
        // onActivityResult treats request code 78 as the Sberbank form result.
        SberbankPaymentActivity.start(requireActivity(), this, formUrl, 78)
    }

    override fun onPaymentFinished() {
        (parentFragment as PaymentCardHandlerCallbacks).onPaymentFinished()
    }

    override fun showConfirmation(confirmationData: ConfirmationData) {
        // onActivityResult treats request code 77 as the card confirmation result, which carries
        // card data back.
        ConfirmPaymentHandlerActivity.start(requireActivity(), this, confirmationData, 77)
    }

    /**
     * The save flag is true when there is no switch, or when it is checked or makeCardPrimary is
     * true; e.g. an unchecked switch with makeCardPrimary true still saves. A null makeCardPrimary
     * is passed on unchanged.
     */
    private fun pay(makeCardPrimary: Boolean? = null) {
        hideKeyboard()

        // The Sberbank delegate needs no card fields; every other gateway reads the five text
        // fields of the form.
        when (transactionInfo!!.gateway) {
            PaymentGateway.SBERBANK -> presenter.payWithSberbankDelegate.pay(
                saveCardSwitch?.let { it.isChecked || makeCardPrimary == true } ?: true,
                makeCardPrimary
            )
            else -> presenter.payWithPaymentCardDelegate.pay(
                cardNumberText().text(),
                expiryText().text(),
                holderText().text(),
                cvcText().text(),
                emailText().text(),
                saveCardSwitch?.let { it.isChecked || makeCardPrimary == true } ?: true,
                makeCardPrimary
            )
        }
    }

    override fun showLoading(show: Boolean) {
        // The save-card container shows only while show is true and the card is not being made
        // primary.
        saveCardContainer?.visibility = if (show && !makeCardPrimary) View.VISIBLE else View.GONE
        cardAutoSaveView?.visibility =
            if (saveCardContainer?.isDisplayed() == true && makeCardPrimary) View.VISIBLE else View.GONE
    }

    override fun onPaymentProgress(isInProgress: Boolean, error: Throwable?) {
        progressView().setInProgress(isInProgress)

        // A non-null error is reported whether or not progress is still running.
        error?.let {
            reportError(error = it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the two request codes started by this fragment are handled here.
        if (requestCode != 77 && requestCode != 78) return super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            resultOk() -> {
                if (requestCode == 78) { // sberPay
                    presenter.confirmPaymentDelegate
                        .confirm(
                            transactionInfo = transactionInfo!!,
                            card = "",
                            expirationDate = ""
                        )
                    Analytics.logEvent(
                        "Payment success", mapOf(
                            "amount" to paymentAmount,
                            "patient type" to "sberpay"
                        )
                    )
                } else {
                    // Without data nothing is confirmed or logged; the error is reported and the
                    // method returns.
                    if (data == null) {
                        reportError(error = ErrorInfo(1500))
                        return
                    }

                    // The extra holds a Pair whose first value is the expiration date and whose
                    // second is the card.
                    @Suppress("UNCHECKED_CAST")
                    val (expirationDate, card) =
                        data.getSerializableExtra("extra::very_important_data") as Pair<String, String>
                    presenter.confirmPaymentDelegate
                        .confirm(
                            transactionInfo = transactionInfo!!,
                            card = card,
                            expirationDate = expirationDate
                        )
                    Analytics.logEvent(
                        "Payment success", mapOf(
                            "amount" to paymentAmount,
                            "patient type" to "карта"
                        )
                    )
                }
            }

            // Only a String error extra leads to the report, the cancel and the event; any other
            // extra does nothing.
            resultError() -> {
                (data?.getSerializableExtra("extra::very_important_data") as? String)
                    ?.let { text ->
                        reportError(text = text)
                        (parentFragment as PaymentCardHandlerCallbacks).onCancel()
                        Analytics.logEvent("Error view", mapOf("error text" to ErrorInfo(1500).message))
                    }
            }

            else -> (parentFragment as PaymentCardHandlerCallbacks).onCancel()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The parent gets all four limit flags so it can choose what to show after the new
            // card is dropped.
            R.id.lpc_btn_cancel ->
                (parentFragment as PaymentCardHandlerDelegateView).onNewCardCancelled(
                    paymentLimitExceeded,
                    gpayLimitExceeded,
                    sberpayLimitExceeded,
                    sbpLimitExceeded
                )

            else ->
                super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or keys give false.
        paymentLimitExceeded = arguments?.getBoolean("extra::payment_limit_exceeded") ?: false
        gpayLimitExceeded = arguments?.getBoolean("extra::gpayment_limit_exceeded") ?: false
        sberpayLimitExceeded = arguments?.getBoolean("extra::sberpayment_limit_exceeded") ?: false
        sbpLimitExceeded = arguments?.getBoolean("extra::sbp_limit_exceeded") ?: false

        paymentAmount = arguments?.getString("extra::payment_amount") ?: ""

        // Casts to a non-null type, so missing arguments or a missing key make this throw.
        transactionInfo = arguments?.getSerializable("extra::payment_transaction_info") as TransactionInfo

        isNeedToStart = arguments?.getBoolean("is_need_to_start") ?: false
        makeCardPrimary = arguments?.getBoolean("extra::make_card_primary") ?: false

        // A missing state string becomes empty; the second value is true when any of the four
        // limits was exceeded.
        presenter.setPaymentCardStateHandler(
            arguments?.getString("extra::payment_card_handler_state") ?: "",
            paymentLimitExceeded || gpayLimitExceeded || sberpayLimitExceeded || sbpLimitExceeded
        )

        // Both delegates get the same transaction before any pay() call, since pay() may use
        // either one.
        presenter.payWithPaymentCardDelegate
            .setPaymentTransaction(transactionInfo!!)

        presenter.payWithSberbankDelegate
            .setPaymentTransaction(transactionInfo!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bCancel.setOnClickListener(this)
        bCancel.isVisible = arguments?.getBoolean("extra::payment_can_cancel_new_card") ?: false
        // The title hides whenever the key is present, whatever its value.
        titleContainer.isVisible = arguments?.containsKey("no_title") != true

        // The Sberbank gateway has no card form, so the empty Sberbank container replaces it.
        if (transactionInfo!!.gateway == PaymentGateway.SBERBANK) {
            newCardContainer.hide()
            sberEmptyContainer.show()
        }

        // Runs after the views are bound, with a null makeCardPrimary.
        if (isNeedToStart) {
            pay()
        }

        // Hidden only for KZT; a null transaction or merchant settings leaves the logo visible.
        setMirLogoVisible(transactionInfo?.merchantSettings?.currency != CurrencyType.KZT)
    }

    fun setMirLogoVisible(isVisible: Boolean) {
        mirLogo.isVisible = isVisible
    }

    override fun initPresenter() {
        presenter = ExaminationDetailsPresenter(
            Components.dataSource(),
            Components.scheduler()
        )
    }

    override fun close() {
        // A hidden save-card container counts as checked
        val isSaveCardChecked = if (saveCardContainer?.isVisible == false) true else saveCardSwitch?.isChecked == true
        // The dialog appears only when a primary card is wanted, none exists yet and saving is on;
        // e.g. with a hidden container and no primary card, "yes" calls pay(true) and "not now"
        // calls pay() with null. Otherwise payment starts at once with the stored flag.
        if (makeCardPrimary && !presenter.hasPrimaryCard && isSaveCardChecked) {
            AlertDialog.Builder(requireContext(), getKoin().get<ThemeConfig>().dialogTheme())
                .setTitle(StringRes.set_card_as_primary_title)
                .setMessage(StringRes.set_card_as_primary_desc)
                .setNegativeButton(
                    StringRes.not_now
                ) { _, _ ->
                    pay()
                }
                .setPositiveButton(
                    StringRes.yes
                ) { _, _ ->
                    pay(true)
                }
                .show()
        } else {
            pay(makeCardPrimary)
        }
    }

    companion object
}
