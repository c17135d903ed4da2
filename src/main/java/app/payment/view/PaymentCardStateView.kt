/*
 * Presenter contract for a closable view that also receives card-state handler updates.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentCardStateView<View : PaymentCloseView> : BasePresenter<View>, PaymentCardStateListener
