package payment.model

/** Whether an event is paid before the visit or after it. */
enum class PaymentDeferralType { DEFERRED, ADVANCE }
