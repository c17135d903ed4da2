/*
 * Presenter over PaymentModeEvent that takes on both the payment-mode handler and factory roles,
 * with no body of its own.
 */
package payment

import mvi.BasePresenter

class PaymentModeController : BasePresenter<PaymentModeEvent>(), PaymentModeListener, PaymentModeStateListener
