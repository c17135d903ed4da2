/*
 * A shared BankPaymentViewModel.Event instance that declares no members of its own.
 */
package payment

object DefaultPaymentListener : BankPaymentViewModel.Event
