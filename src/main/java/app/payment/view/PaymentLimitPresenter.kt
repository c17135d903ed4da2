/*
 * Contract for applying per-method limit flags to a nullable payment methods view, with an
 * optional amount when showing exceeded limits, and for reading back a limit message.
 */
package app.payment.view

import app.payment.methods.PaymentMethodsView

interface PaymentLimitPresenter<View : PaymentMethodsView> {
    fun showLimitExceeded(view: View?, isLimitExceeded: Boolean, gpayLimitExceeded: Boolean, sberPayLimitExceeded: Boolean, sbpLimitExceeded: Boolean, amount: String?)
    fun updateLimits(view: View?, isLimitExceeded: Boolean, gpayLimitExceeded: Boolean, sberPayLimitExceeded: Boolean, sbpLimitExceeded: Boolean)
    fun getLimitMessage(): String?
}
