/*
 * Gives paymentinfo.PaymentInfo the name PaymentInfo in the finance package.
 */
package finance

typealias PaymentInfo = paymentinfo.PaymentInfo
