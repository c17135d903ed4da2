/*
 * Presenter contract for a loading view that also takes card-id, transaction and card-state
 * callbacks.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentCardConfigView<View : PaymentLoadingView> : BasePresenter<View>, PaymentCardIdListener, PaymentTransactionListener, PaymentCardStateListener
