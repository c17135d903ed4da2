package app.payment.view

import app.mvp.BasePresenter

/**
 * Presenter for a closable view that also receives the card-state handler.
 */
interface PaymentCardStateView<View : PaymentCloseView> : BasePresenter<View>, PaymentCardStateListener
