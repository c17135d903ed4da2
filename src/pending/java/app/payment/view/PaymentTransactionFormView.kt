package app.payment.view

import app.mvp.BasePresenter

/**
 * Same transaction listener as PaymentTransactionView, but bound to a form view.
 */
interface PaymentTransactionFormView<View : PaymentFormView> : BasePresenter<View>, PaymentTransactionListener
