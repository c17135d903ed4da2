/*
 * Presenter contract for a card request view that also receives transaction info.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentTransactionView<View : PaymentCardRequestView> : BasePresenter<View>, PaymentTransactionListener
