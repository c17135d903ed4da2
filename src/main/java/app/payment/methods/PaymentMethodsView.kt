package app.payment.methods

import app.mvp.ViewState

/** A view that lists the payment methods, some of which a limit may switch off. */
interface PaymentMethodsView : ViewState
