/*
 * Presenter contract for a deletion view that also accepts a payment card id.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentCardIdView<View : PaymentCardDeletionView> : BasePresenter<View>, PaymentCardIdListener
