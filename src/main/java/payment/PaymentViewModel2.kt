/*
 * Presenter over PaymentEvent that takes on both action-listener roles, with no body of its own.
 */
package payment

import mvi.BasePresenter

class PaymentViewModel2 : BasePresenter<PaymentEvent>(), ActionListener, PaymentActionListener
