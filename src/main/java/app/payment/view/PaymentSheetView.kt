/*
 * Presenter contract for a view that shows a card being added; it declares no members of its own.
 */
package app.payment.view

import mvp.PresenterView as BasePresenter

interface PaymentSheetView<View : PaymentCardAddingView> : BasePresenter<View>
