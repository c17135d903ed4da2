package me.ondoc.patient.features.payments.handler.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.authflow.PresenterViewFragment
import app.payment.view.PaymentCardAddingView
import bindings.bindView
import paymentsui.R
import ui.cardinput.CardNumberTextWatcher

/**
 * A card payment form: its fields (the card number grouped in fours as it is typed) and the
 * parent screen that shows its progress.
 */
abstract class PaymentHandlerBaseFragment : PresenterViewFragment(), View.OnClickListener {

    abstract val layoutId: Int

    override val layoutResId: Int
        get() = layoutId

    private val cardNumber: TextView by bindView(R.id.card_number)
    private val expiry: TextView by bindView(R.id.card_expiry)
    private val holder: TextView by bindView(R.id.card_holder)
    private val cvc: TextView by bindView(R.id.card_cvc)
    private val email: TextView by bindView(R.id.card_email)

    fun cardNumberText(): TextView = cardNumber
    fun expiryText(): TextView = expiry
    fun holderText(): TextView = holder
    fun cvcText(): TextView = cvc
    fun emailText(): TextView = email

    /** The parent screen, which shows the payment's progress. */
    fun progressView(): PaymentCardAddingView = parentFragment as PaymentCardAddingView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardNumber.addTextChangedListener(CardNumberTextWatcher())
    }

    override fun onClick(v: View) {}
}
