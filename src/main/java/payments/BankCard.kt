/*
 * Gives payments code the name BankCard for payment.BankCard, the same type.
 */
package payments

typealias BankCard = payment.BankCard
