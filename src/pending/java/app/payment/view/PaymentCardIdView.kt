package app.payment.view

import app.mvp.BasePresenter

/**
 * Presenter for card-deletion views that receives the card id to use.
 */
interface PaymentCardIdView<View : PaymentCardDeletionView> : BasePresenter<View>, PaymentCardIdListener
