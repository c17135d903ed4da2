package app.payment.request

/** A payment request: the payment's id, its method and whether a new card pays it. */
typealias PaymentRequest = models.PaymentRequest
