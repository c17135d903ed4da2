/*
 * Gives payments code the name PaymentInvoice for payment.PaymentInvoice, the same type.
 */
package payments

typealias PaymentInvoice = payment.PaymentInvoice
