/*
 * A single BasePresenter of SbpPaymentEvent that serves as both the dispatcher and the channel
 * type.
 */
package payment

class SbpPaymentEventsDispatcherImpl :
    BasePresenter<SbpPaymentEvent>(),
    SbpPaymentEventsDispatcher,
    SbpPaymentEventsChannel
