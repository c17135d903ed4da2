/*
 * Presenter contract for a payment form view that also receives transaction info.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentTransactionFormView<View : PaymentFormView> : BasePresenter<View>, PaymentTransactionListener
